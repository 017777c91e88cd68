/*
 * A view click listener that forwards every click to the thread screen's sendMessage.
 */
package com.telledex.punchback.conversation;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

	final ConversationThread thread;

	SendClickListener(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onClick(View v) {
		thread.sendMessage();
	}
}
