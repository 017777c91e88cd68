/*
 * Deletes one blacklisted number through the screen's blocking manager, then redraws the list in
 * the screen's current sort order.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * OK of "delete this number?": removes the number and its timers.
 */
final class DeleteNumberListener implements DialogInterface.OnClickListener {
	final BlackList list;
	private final String number;

	DeleteNumberListener(BlackList blackList, String number) {
		list = blackList;
		this.number = number;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The manager is opened just for this delete and closed again before the list is redrawn.
		list.blockingManager.open();
		list.blockingManager.deleteBlacklistNumber(number);
		list.blockingManager.close();
		list.refreshList(list.sortMode);
	}
}
