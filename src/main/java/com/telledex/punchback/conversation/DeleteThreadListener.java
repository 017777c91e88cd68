/*
 * A dialog button listener that deletes the open thread's conversation and cancels its
 * message-timeout alarm, then closes the thread screen.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;
import com.telledex.punchback.alarm.AlarmScheduler;

final class DeleteThreadListener implements DialogInterface.OnClickListener {

	final ConversationThread thread;

	DeleteThreadListener(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		thread.db.open();

		thread.db.deleteConversationByAddress(thread.phoneNumber);

		// The alarm is cancelled before the database closes; finish comes last, so the screen
		// closes only after both steps.
		AlarmScheduler.cancelMessageTimeout(thread, thread.phoneNumber);

		thread.db.close();

		thread.finish();
	}
}
