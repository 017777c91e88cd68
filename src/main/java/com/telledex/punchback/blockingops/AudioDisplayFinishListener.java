/*
 * Ends the audio screen on a button press; the dialog goes with it as the activity finishes.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class AudioDisplayFinishListener implements DialogInterface.OnClickListener {

	final AudioDisplay display;

	AudioDisplayFinishListener(AudioDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		display.finish();
	}
}
