/*
 * A background thread that passes its cursor to the screen's updateContactIds routine. The routine
 * runs while holding a lock on this thread object only.
 */
package com.telledex.punchback.conversation;

import android.database.Cursor;

final class CursorLoadThread extends Thread {

	final PrivateListDisplayConversation conversation;
	private final Cursor cursor;

	CursorLoadThread(PrivateListDisplayConversation context, Cursor c) {
		conversation = context;
		cursor = c;
	}

	@Override
	public final void run() {
		synchronized (this) {
			PrivateListDisplayConversation.updateContactIds(conversation,
					cursor);
		}
	}
}
