/*
 * Toggles the Dropbox link from one button: it logs out when the activity reports linked, and
 * otherwise starts authentication, which DropboxMain.onResume completes.
 */
package com.telledex.punchback.dropbox;

import android.view.View;

final class LinkToggleListener implements View.OnClickListener {

	final DropboxMain activity;

	LinkToggleListener(DropboxMain m) {
		activity = m;
	}

	@Override
	public final void onClick(View v) {
		if (activity.linked) {
			activity.logOut();
		} else {
			com.dropbox.client2.android.AndroidAuthSession session = (com.dropbox.client2.android.AndroidAuthSession) activity.dropboxApi
					.getSession();
			session.startAuthentication(activity);
		}
	}
}
