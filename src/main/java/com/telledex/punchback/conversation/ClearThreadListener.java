package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class ClearThreadListener implements DialogInterface.OnClickListener {

	final ConversationThread thread;

	ClearThreadListener(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Arms the configured key: its next press restarts the idle alarm.
		ConversationThread.setKeyPending(thread);
	}
}
