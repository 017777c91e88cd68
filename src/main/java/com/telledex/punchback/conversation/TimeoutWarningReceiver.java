/*
 * Keeps the thread activity it was built with, and on each broadcast it receives asks that thread
 * to show its dialog 3.
 */
package com.telledex.punchback.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Idle timeout warning: shows the thread's warning dialog.
 */
final class TimeoutWarningReceiver extends BroadcastReceiver {

	final ConversationThread thread;

	TimeoutWarningReceiver(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		// The first call builds dialog 3 through onCreateDialog, and later calls reuse it.
		thread.showDialog(3);
	}
}
