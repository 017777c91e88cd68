package com.telledex.punchback.kidmode;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the looper of the activity's thread; the contact loader and the picture save post
 * their codes here.
 */
final class AppListHandler extends Handler 
{
	final AppList activity;

	AppListHandler(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 800) {
			// picture saved
			activity.refreshList(activity.filterMode);
		} else if (msg.what == 810) {
			// picture could not be saved
			activity.showDialog(14);
		} else if (msg.what == 811) {
			activity.showDialog(17);
		} else if (msg.what == 812) {
			// Contact ids found: the pass is not needed again.
			activity.prefsEditor.putBoolean("contact_id_updated", true);
			activity.prefsEditor.apply();

			activity.database.open();
			activity.database.updateBlacklistContacts(activity.pendingContacts);
			activity.database.close();

			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.refreshList(activity.filterMode);

			if (activity.prefs.getBoolean("show_blacklist_tip", false)) {
				activity.showDialog(19);
			}
		}
	}
}
