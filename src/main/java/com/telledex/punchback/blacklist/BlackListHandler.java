package com.telledex.punchback.blacklist;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread of the blacklist screen. The picture save posts 800 or 810, and the
 * contact id thread posts 811 before its scan and 812 after it.
 */
final class BlackListHandler extends Handler {
	final BlackList list;

	BlackListHandler(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 800) {
			list.refreshList(list.sortMode);
		} else if (msg.what == 810) {
			list.showDialog(14);
		} else if (msg.what == 811) {
			list.showDialog(17);
		} else if (msg.what == 812) {
			list.prefsEditor.putBoolean("contact_id_updated", true);
			list.prefsEditor.apply();
			list.blockingManager.open();
			list.blockingManager.updateBlacklistContacts(list.blockedList);
			list.blockingManager.close();
			if (list.progressDialog != null) {
				list.progressDialog.dismiss();
			}
			list.refreshList(list.sortMode);
			if (list.prefs.getBoolean("show_blacklist_tip", false)) {
				list.showDialog(19);
			}
		}
	}
}
