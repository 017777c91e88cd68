/*
 * Cancels a running DownloadTask from its progress dialog's button by setting the task's cancel
 * flag and error text and closing the stream it is writing to.
 */
package com.telledex.punchback.dropbox;

import android.content.DialogInterface;

import java.io.IOException;

final class DownloadCancelListener implements DialogInterface.OnClickListener {

	final DownloadTask task;

	DownloadCancelListener(DownloadTask t) {
		task = t;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Read by download between steps on the background thread, so the loop stops at its next
		// check.
		task.cancelled = true;
		task.errorMessage = "Canceled";
		if (task.outputStream != null) {
			try {
				// Closing the stream while getFile is writing makes the transfer fail on the
				// background thread instead of running to the end.
				task.outputStream.close();
			} catch (IOException e) {
			}
		}
	}
}
