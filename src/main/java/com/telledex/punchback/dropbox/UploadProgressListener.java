/*
 * Passes each byte count from the Dropbox client's upload progress callback on to its UploadTask
 * for the dialog.
 */
package com.telledex.punchback.dropbox;

final class UploadProgressListener extends com.dropbox.client2.ProgressListener {
	final UploadTask task;

	UploadProgressListener(UploadTask upload) {
		task = upload;
	}

	@Override
	public final void onProgress(long bytes) {
		task.postProgress(bytes);
	}
}
