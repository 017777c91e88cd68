/*
 * Dialog button handler that ends the SMS edit screen it was given by calling finish on that
 * activity.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class BlockerSMSEditFinishListener implements DialogInterface.OnClickListener {

	final BlockerSMSEdit edit;

	BlockerSMSEditFinishListener(BlockerSMSEdit invoker) {
		edit = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Leave without sending
		edit.finish();
	}
}
