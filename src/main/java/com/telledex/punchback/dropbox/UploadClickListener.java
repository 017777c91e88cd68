/*
 * Starts one UploadTask for each backup file when the upload button is tapped, sending every file
 * to the Dropbox root folder under its own name.
 */
package com.telledex.punchback.dropbox;

import android.view.View;

import com.telledex.punchback.config.DatabaseBackup;
import com.telledex.punchback.setup.ConfigurationMain;

import java.io.File;

final class UploadClickListener implements View.OnClickListener {

	final DropboxMain activity;

	UploadClickListener(DropboxMain u) {
		activity = u;
	}

	@Override
	public final void onClick(View v) {
		// Upload each database backup to the root dropbox directory
		String path1 = DatabaseBackup.DATABASE_DIR + "CallBlocker";
		// The file's length is read in the UploadTask constructor; a missing file reads as length
		// 0 and fails later, when upload opens it.
		File file1 = new File(path1);
		UploadTask task1 = new UploadTask(activity, activity.dropboxApi,
				"/", file1, activity.statusText);
		task1.execute();

		String path2 = DatabaseBackup.DATABASE_DIR + "PrivateSms";
		File file2 = new File(path2);
		UploadTask task2 = new UploadTask(activity, activity.dropboxApi,
				"/", file2, activity.statusText);
		task2.execute();

		String path3 = DatabaseBackup.DATABASE_DIR + "profileblocker.db";
		File file3 = new File(path3);
		UploadTask task3 = new UploadTask(activity, activity.dropboxApi,
				"/", file3, activity.statusText);
		task3.execute();

		String path4 = DatabaseBackup.DATABASE_DIR + "groups.db";
		File file4 = new File(path4);
		UploadTask task4 = new UploadTask(activity, activity.dropboxApi,
				"/", file4, activity.statusText);
		task4.execute();

		// The settings are exported to a file first; when that returns null, no fifth task is
		// created.
		File file5 = ConfigurationMain.exportSettings(activity);
		if (file5 != null) {
			UploadTask task5 = new UploadTask(activity,
					activity.dropboxApi, "/", file5, activity.statusText);
			task5.execute();
		}
	}
}
