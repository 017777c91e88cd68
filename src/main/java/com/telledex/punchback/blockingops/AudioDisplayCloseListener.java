/*
 * An empty click handler: the audio screen stays open and any closing is left to the dialog.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class AudioDisplayCloseListener implements DialogInterface.OnClickListener {

	final AudioDisplay display;

	AudioDisplayCloseListener(AudioDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
