/*
 * A dialog button listener for the thread screen; its click handler is empty and takes no action.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class DismissThreadListener implements DialogInterface.OnClickListener {

	final ConversationThread thread;

	DismissThreadListener(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
