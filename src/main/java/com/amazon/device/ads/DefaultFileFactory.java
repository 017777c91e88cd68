package com.amazon.device.ads;

import java.io.File;

/**
 * Simple factory that abstracts the instantiation of Buffers.
 */
final class DefaultFileFactory implements FileFactory {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final FileStore newFileStore(final File directory, final String key) {
		// Each call builds a new store, so two calls with the same key give two distinct objects.
		final FileStore fileStore = new FileStore();
		fileStore.setFile(directory, key);
		return fileStore;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final FileStore newFileStore(final String key) {
		final FileStore fileStore = new FileStore();
		fileStore.setFile(key);
		return fileStore;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final BufferStore newBufferStore(final File directory, final String key) {
		// Buffer stores are bound to their key the same way as file stores.
		final BufferStore bufferStore = new BufferStore();
		bufferStore.setFile(directory, key);
		return bufferStore;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final BufferStore newBufferStore(final String key) {
		final BufferStore bufferStore = new BufferStore();
		bufferStore.setFile(key);
		return bufferStore;
	}
}
