/*
 * Starts a new DownloadTask for the root Dropbox folder each time the download button is tapped,
 * using the activity's shared API and status view.
 */
package com.telledex.punchback.dropbox;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		DownloadTask task = new DownloadTask(activity, activity.dropboxApi,
				"/", activity.statusText);
		task.execute();
	}

	final DropboxMain activity;

	DownloadClickListener(DropboxMain d) {
		activity = d;
	}
}
