package com.telledex.punchback.blacklist;

import android.database.Cursor;

/**
 * Looks up the missing contact ids of the blacklist rows off the UI thread.
 */
final class CursorLoadThread extends Thread {
	final BlackList list;
	private final Cursor cursor;

	CursorLoadThread(BlackList blackList, Cursor c) {
		list = blackList;
		cursor = c;
	}

	@Override
	public final void run() {
		synchronized (this) {
			BlackList.loadContactIds(list, cursor);
		}
	}
}
