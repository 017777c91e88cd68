/*
 * Finishes the audio screen on a button press, so whatever activity lay beneath it comes back into
 * view.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class AudioDisplayCancelListener implements DialogInterface.OnClickListener {

	final AudioDisplay display;

	AudioDisplayCancelListener(AudioDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Return to the previous window
		display.finish();
	}
}
