/*
 * Cancels an upload from its progress dialog by aborting the task's current request; until upload
 * creates that request, the button has no effect.
 */
package com.telledex.punchback.dropbox;

import android.content.DialogInterface;

final class UploadCancelListener implements DialogInterface.OnClickListener {

	final UploadTask task;

	UploadCancelListener(UploadTask t) {
		task = t;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (task.uploadRequest != null) {
			task.uploadRequest.abort();
		}
	}
}
