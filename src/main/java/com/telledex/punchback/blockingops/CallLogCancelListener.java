/*
 * Dialog button handler for the call log screen whose click runs no code; the screen it holds
 * stays open.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class CallLogCancelListener implements DialogInterface.OnClickListener {

	final CallLogDisplay display;

	CallLogCancelListener(CallLogDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
