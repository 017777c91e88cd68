/*
 * Redraws the volume label from the seek bar on every progress change, whether made by the user or
 * by setProgress; touch start and stop do nothing.
 */
package com.telledex.punchback.blacklist;

import android.widget.SeekBar;

/**
 * Keeps the volume label in step with the seek bar.
 */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final AddWhiteListNumber owner;

	SeekBarChangeListener(AddWhiteListNumber owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		AddWhiteListNumber.updateVolumeLabel(seekBar, owner.volumeLabel);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
