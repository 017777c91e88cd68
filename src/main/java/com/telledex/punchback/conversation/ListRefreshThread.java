package com.telledex.punchback.conversation;

/**
 * Background thread that reloads the messages of the conversation thread.
 */
final class ListRefreshThread extends Thread {

	final ConversationThread thread;

	ListRefreshThread(ConversationThread ct) {
		thread = ct;
	}

	@Override
	public final void run() {
		// Locks only this thread object, so separate refresh threads still run at the same time.
		synchronized (this) {
			ConversationThread.exportMessages(thread, thread.messages);
		}
	}
}
