package com.amazon.device.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Utility class to get the rotated orientation of the screen
 * relative to the natural orientation.
 */
final class RotationHelper {

	/** The table which maps between the combination of natural and
	 *  current orientations to the display rotations */
	private static int[][] rotationTable = { { 1, 0, 9, 8 }, { 0, 9, 8, 1 } };

	/**
	 * Picks a rotationTable row by whether the configured orientation matches the rotation, then
	 * the column by the rotation itself.
	 */
	public static int getDisplayRotation(final Context context) {
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final int orientation =
				DisplayHelper.getRotation(windowManager.getDefaultDisplay());
		final int configOrientation =
				context.getResources().getConfiguration().orientation;

		// Stays true when the configuration is neither portrait nor landscape, so row 0 is used.
		boolean isNaturalDisplay = true;
		if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
			isNaturalDisplay = (orientation == Surface.ROTATION_0 ||
					orientation == Surface.ROTATION_180 ?
							true :
							false);
		} else if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			isNaturalDisplay = (orientation == Surface.ROTATION_90 ||
					orientation == Surface.ROTATION_270 ?
							true :
							false);
		}

		final int head = isNaturalDisplay ? 0 : 1;
		// The rotation is a direct index, so it must be 0 to 3, the values of Surface.ROTATION_0
		// to ROTATION_270.
		return rotationTable[head][orientation];
	}
}
