package com.telledex.punchback.conversation;

final class ConversationRefreshRunnable implements Runnable {

	final ConversationThread thread;
	private final String number;

	ConversationRefreshRunnable(ConversationThread context, String number) {
		this.thread = context;
		this.number = number;
	}

	@Override
	public final void run() {
		// Passes the screen's current number along with the number captured when this runnable was
		// built.
		ConversationThread.refreshThreadEntry(thread, this.thread.number, this.number);
	}
}
