/*
 * A dialog button listener for the conversation-thread screen whose click handler is empty, so the
 * button runs no code of its own.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class CancelThreadListener implements DialogInterface.OnClickListener {

	final ConversationThread thread;

	CancelThreadListener(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
