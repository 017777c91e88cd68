package com.telledex.punchback.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Idle timeout: closes the thread with result 100, which the screens below pass on.
 */
final class TimeoutReceiver extends BroadcastReceiver {

	final ConversationThread thread;

	TimeoutReceiver(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		thread.setResult(100);
		thread.finish();
	}
}
