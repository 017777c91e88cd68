package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Cancel of the volume dialog: puts the seek bar and its label back to the level it opened at.
 */
final class SelectIndexListener implements DialogInterface.OnClickListener {
	final AddWhiteListNumber owner;
	private final int startVolume;

	SelectIndexListener(AddWhiteListNumber owner, int startVolume) {
		this.owner = owner;
		this.startVolume = startVolume;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.volumeSeekBar.setProgress(startVolume);
		AddWhiteListNumber.updateVolumeLabel(owner.volumeSeekBar, owner.volumeLabel);
	}
}
