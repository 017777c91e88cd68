package com.telledex.punchback.conversation;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that shows a dialog or dismisses the progress dialog of the thread screen
 */
final class ThreadHandler extends Handler {

	final ConversationThread thread;

	/**
	 * Handler constructor
	 */
	ThreadHandler(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Code 800 opens dialog 2 and 801 closes the progress dialog; a null progress dialog is
		// skipped.
		if (msg.what == 800) {
			thread.showDialog(2);
		} else if (msg.what == 801) {
			if (thread.progressDialog != null) {
				thread.progressDialog.dismiss();
			}
		}
	}
}
