/*
 * Downloads every entry of a Dropbox folder into the local database directory on a background
 * thread, then imports the settings file and reloads the app's group and profile data. The
 * constructor shows a progress dialog at once, so it must run on the UI thread. download runs in
 * doInBackground; byte counts flow from DownloadProgressListener through postProgress to
 * onProgressUpdate; onPostExecute reports success or the stored errorMessage. Cancelling works
 * through shared state: DownloadCancelListener sets cancelled and closes outputStream, and
 * download checks the flag between steps.
 */
package com.telledex.punchback.dropbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.telledex.punchback.config.DatabaseBackup;
import com.telledex.punchback.contacts.FileHelper;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.setup.ConfigurationMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public final class DownloadTask extends AsyncTask<Object, Long, Boolean> {

	private Context context;
	private String remotePath;
	private TextView statusView;
	/**
	 * Size of the entry currently being fetched; onProgressUpdate divides by it.
	 */
	private Long totalSize;
	private com.dropbox.client2.DropboxAPI dropboxApi;
	private final ProgressDialog progressDialog;
	/**
	 * Written on the UI thread by DownloadCancelListener and polled by download on the background
	 * thread.
	 */
	boolean cancelled;
	/**
	 * Stream for the file now being written, kept in a field so the cancel listener can close it.
	 */
	FileOutputStream outputStream;
	/**
	 * Shown in a toast when download returns false; set by the error paths below and by the cancel
	 * listener.
	 */
	String errorMessage;


	public DownloadTask(Context context,
			com.dropbox.client2.DropboxAPI dropboxApi, String remotePath,
			TextView statusView) {
		// The application context is kept so the task does not hold the activity, while the dialog
		// below is built from the context passed in.
		this.context = context.getApplicationContext();

		this.dropboxApi = dropboxApi;
		this.remotePath = remotePath;
		this.statusView = statusView;

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Downloading backups");
		progressDialog.setButton("Cancel", new DownloadCancelListener(this));
		progressDialog.show();
	}

	private Boolean download() {
		try {

			// Get the metadata for a directory
			if (cancelled) {
				return false;
			}
			com.dropbox.client2.DropboxAPI.Entry dirent = dropboxApi.metadata(remotePath);

			// A plain file, or a folder without a listing, is reported as a bad backup folder.
			if (!dirent.isDir || dirent.contents == null) {
				errorMessage = context.getString(StringIds.backup_folder_error);
				return false;
			}
			if (cancelled) {
				return false;
			}
			for (com.dropbox.client2.DropboxAPI.Entry ent : dirent.contents) {
				// Percentages are computed against the current entry only, so the bar starts over
				// for each file.
				totalSize = ent.bytes;

				// Only the last path segment is kept, so remote "/groups.db" is written to
				// DATABASE_DIR + "groups.db", replacing any local file of that name.
				String path = DatabaseBackup.DATABASE_DIR
						+ ent.path.substring(ent.path.lastIndexOf('/') + 1,
								ent.path.length());

				try {
					outputStream = new FileOutputStream(path);
				} catch (FileNotFoundException e) {
					errorMessage = context.getString(StringIds.local_file_error);
					return false;
				}

				try {
					dropboxApi.getFile(ent.path, outputStream,
							new DownloadProgressListener(this));
					// Closing here lets a close failure reach the IOException handler; the finally
					// close covers the exception paths.
					outputStream.close();
				} catch (IOException e) {
					errorMessage = context.getString(StringIds.local_file_error);
					return false;
				} finally {
					FileHelper.closeQuietly(outputStream);
				}

				if (cancelled) {
					return false;
				}
			}

			// Runs only after every entry is written, so the downloaded Settings.txt is applied
			// last.
			File file = FileHelper.getAppFile("Settings.txt");
			ConfigurationMain.importSettingsFile(context, file);

			return true;

		} catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
		} catch (com.dropbox.client2.exception.DropboxPartialFileException e) {
			errorMessage = context.getString(StringIds.download_failed);
		} catch (com.dropbox.client2.exception.DropboxServerException e) {
			// Every listed status falls through to default: the server's userError is used, or its
			// error text when that is null.
			final int status = e.error;
			switch (status) {
			case HttpURLConnection.HTTP_NOT_MODIFIED:
			case HttpURLConnection.HTTP_UNAUTHORIZED:
			case HttpURLConnection.HTTP_FORBIDDEN:
			case HttpURLConnection.HTTP_NOT_FOUND:
			case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
			case HttpURLConnection.HTTP_UNSUPPORTED_TYPE:
			default:
				errorMessage = e.body.userError;
				if (errorMessage == null) {
					errorMessage = e.body.error;
				}
			}
		} catch (com.dropbox.client2.exception.DropboxIOException e) {
			errorMessage = context.getString(StringIds.network_error);
		} catch (com.dropbox.client2.exception.DropboxParseException e) {
			errorMessage = context.getString(StringIds.response_error);
		} catch (com.dropbox.client2.exception.DropboxException e) {
			// The general DropboxException comes after its subclasses so that the more specific
			// messages above are chosen first.
			errorMessage = context.getString(StringIds.dropbox_error);
		}
		return false;
	}

	// Lets the progress listener report the number of bytes received.
	void postProgress(long bytes) {
		publishProgress(Long.valueOf(bytes));
	}

	@Override
	protected Boolean doInBackground(Object... objects) {
		return download();
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Rounds to the nearest percent: 1,536 of 4,096 bytes gives 37.5 + 0.5 = 38.0, so the bar
		// shows 38.
		int percent = (int) (100.0 * (double) progress[0] / totalSize + 0.5);
		progressDialog.setProgress(percent);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		// Runs on the UI thread after doInBackground returns, so touching the dialog and views
		// here is allowed.
		progressDialog.dismiss();
		if (success) {
			// The running app's group and profile lists are read again from the restored files.
			App.getInstance().getGroupManager().reload();
			App.getInstance().getProfileBlocker().reload();
			// setText is given a string resource id; statusView belongs to the activity that
			// started the task.
			statusView.setText(StringIds.download_complete);
		} else {
			String err = errorMessage;
			Toast.makeText(context, err, Toast.LENGTH_LONG).show();
		}
	}

}
