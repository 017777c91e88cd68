/*
 * Dismiss-button handler for the call log screen; its click runs no code, so the screen it holds
 * stays open.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class CallLogDismissListener implements DialogInterface.OnClickListener {

	final CallLogDisplay display;

	CallLogDismissListener(CallLogDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
