/*
 * Uploads one local file to Dropbox on a background thread, overwriting any remote file of the
 * same name, and shows a horizontal percent dialog while it runs. The constructor reads the file
 * size and shows the dialog, so it runs on the UI thread. upload runs in doInBackground; byte
 * counts arrive through UploadProgressListener and postProgress; onPostExecute dismisses the
 * dialog and shows either the completion text or errorMessage. uploadRequest is shared with
 * UploadCancelListener so that the dialog's button can abort it.
 */
package com.telledex.punchback.dropbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.telledex.punchback.contacts.FileHelper;
import com.telledex.punchback.resources.StringIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;

public final class UploadTask extends
		AsyncTask<Object, Long, Boolean> {

	private Context context;
	private String remotePrefix;
	private File file;
	/**
	 * Captured once in the constructor and used as the denominator for the progress percentage.
	 */
	private long fileSize;
	private String errorMessage;
	private TextView statusView;
	private com.dropbox.client2.DropboxAPI dropboxApi;
	private final ProgressDialog progressDialog;
	/**
	 * Null until upload creates the request; read on the UI thread by the cancel listener.
	 */
	com.dropbox.client2.DropboxAPI.UploadRequest uploadRequest;

	public UploadTask(Context context,
			com.dropbox.client2.DropboxAPI dropboxApi, String remotePrefix,
			File file, TextView statusView) {
		// We set the context this way so we don't accidentally leak activities
		this.context = context.getApplicationContext();
		this.fileSize = file.length();

		this.dropboxApi = dropboxApi;
		this.remotePrefix = remotePrefix;
		this.file = file;
		this.statusView = statusView;

		progressDialog = new ProgressDialog(context);
		progressDialog.setMax(100);
		progressDialog.setMessage("Uploading " + file.getName());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setButton("Cancel", new UploadCancelListener(this));
		progressDialog.show();
	}

	private Boolean upload() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// remotePrefix is joined directly to the name, so "/" and "groups.db" give
			// "/groups.db".
			String path = remotePrefix + file.getName();
			uploadRequest = dropboxApi.putFileOverwriteRequest(path, fis,
					file.length(), new UploadProgressListener(this));

			// Only a finished upload returns true; a null request falls through to return false.
			if (uploadRequest != null) {
				uploadRequest.upload();
				return true;
			}

		} catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
			errorMessage = context.getString(StringIds.dropbox_auth_failed);
		} catch (com.dropbox.client2.exception.DropboxFileSizeException e) {
			errorMessage = context.getString(StringIds.file_upload_error);
		} catch (com.dropbox.client2.exception.DropboxPartialFileException e) {
			errorMessage = context.getString(StringIds.upload_failed);
		} catch (com.dropbox.client2.exception.DropboxServerException e) {
			// Every listed status falls through to default. e.body.userError is used, or
			// e.body.error when that is null.
			final int status = e.error;
			switch (status) {
			case HttpURLConnection.HTTP_UNAUTHORIZED:
			case HttpURLConnection.HTTP_FORBIDDEN:
			case HttpURLConnection.HTTP_NOT_FOUND:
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
			errorMessage = context.getString(StringIds.dropbox_error);
		} catch (FileNotFoundException e) {
			errorMessage = context.getString(StringIds.backup_file_error);
		} finally {
			// Closes the input whether the upload succeeded, failed or was aborted.
			FileHelper.closeQuietly(fis);
		}
		return false;
	}

	// Lets the progress listener report the number of bytes sent.
	void postProgress(long bytes) {
		publishProgress(Long.valueOf(bytes));
	}

	@Override
	protected Boolean doInBackground(Object... objects) {
		return upload();
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Rounds to the nearest percent: 512 of 2,048 bytes gives 25.0 + 0.5 = 25.5, which is
		// truncated to 25.
		int percent = (int) (100.0 * (double) progress[0] / fileSize + 0.5);
		progressDialog.setProgress(percent);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		progressDialog.dismiss();
		if (success) {
			// Every task started together writes to the same status view, each with the same text.
			statusView.setText(StringIds.upload_complete);
		} else {
			String err = errorMessage;
			Toast.makeText(context, err, Toast.LENGTH_LONG).show();
		}
	}

}
