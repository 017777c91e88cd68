package com.telledex.punchback.blacklist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads the picture saved for an entry.
 */
final class ImageFileLoader {

	private ImageFileLoader() {
	}

	// Returns null when there is no such file or it is no picture.
	static Bitmap loadFromPath(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
