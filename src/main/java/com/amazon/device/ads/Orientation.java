package com.amazon.device.ads;

import java.util.Locale;

/**
 * The orientations supported by the SDK.
 */
enum Orientation {
	PORTRAIT,
	LANDSCAPE,
	NONE;

	/** @return lowercased Orientation string value. */
	@Override
	public final String toString() {
		// Locale.US avoids locale-specific lowercasing such as the Turkish dotless i.
		return name().toLowerCase(Locale.US);
	}
}
