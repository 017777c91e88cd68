/*
 * Passes each byte count from the Dropbox client's download progress callback on to its
 * DownloadTask for display.
 */
package com.telledex.punchback.dropbox;

final class DownloadProgressListener extends com.dropbox.client2.ProgressListener {
	final DownloadTask task;

	DownloadProgressListener(DownloadTask download) {
		task = download;
	}

	@Override
	public final void onProgress(long bytes) {
		task.postProgress(bytes);
	}
}
