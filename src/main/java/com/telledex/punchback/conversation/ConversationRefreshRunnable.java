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
		// Sends the text captured when this runnable was built to the screen's number.
		ConversationThread.sendSms(thread, this.thread.phoneNumber, this.number);
	}
}
