package com.amazon.device.ads;

import java.io.File;

/**
 * An interface for the Buffer factory.
 */
interface FileFactory {
	/**
	 * Each store kind can be created with or without a directory for its key.
	 */
	public FileStore newFileStore(final File directory, final String key);

	public FileStore newFileStore(final String key);

	public BufferStore newBufferStore(final File directory, final String key);

	public BufferStore newBufferStore(final String key);
}
