package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * OK of the volume dialog: the chosen level is what gets saved as the entry's volume.
 */
final class SaveProgressListener implements DialogInterface.OnClickListener {
	final AddWhiteListNumber owner;

	SaveProgressListener(AddWhiteListNumber owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.mode = owner.volumeSeekBar.getProgress();
	}
}
