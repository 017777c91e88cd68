/*
 * Dialog button handler for the SMS edit screen whose click runs no code, so the edit screen stays
 * open.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class BlockerSMSEditCancelListener implements DialogInterface.OnClickListener {

	final BlockerSMSEdit edit;

	BlockerSMSEditCancelListener(BlockerSMSEdit invoker) {
		edit = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
