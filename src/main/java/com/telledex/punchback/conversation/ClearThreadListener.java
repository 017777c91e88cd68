package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class ClearThreadListener implements DialogInterface.OnClickListener {

	final ConversationThread thread;

	ClearThreadListener(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Delegates to the static helper, passing the screen whose thread is cleared.
		ConversationThread.clearThread(thread);
	}
}
