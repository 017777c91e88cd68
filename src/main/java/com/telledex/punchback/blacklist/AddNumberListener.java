package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * OK of "delete this message filter?": removes the filter row of the phone and name.
 */
final class AddNumberListener implements DialogInterface.OnClickListener {
	final BlackList list;
	private final String phone;
	private final String filterName;

	AddNumberListener(BlackList blackList, String phone, String filterName) {
		list = blackList;
		this.phone = phone;
		this.filterName = filterName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		list.blockingManager.open();
		list.blockingManager.deleteBlacklistPhone(phone, filterName);
		list.blockingManager.close();
		list.refreshList(list.sortMode);
	}
}
