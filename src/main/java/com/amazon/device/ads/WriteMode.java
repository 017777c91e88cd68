package com.amazon.device.ads;

/**
 * Enum which gives the support the ability to control write mode operations.
 */
public enum WriteMode {
	/**
	 * APPEND which appends data to the end of the file.
	 */
	APPEND,
	/**
	 * OVERWRITE, overwrites the data in the file.
	 */
	OVERWRITE
}
