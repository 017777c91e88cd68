/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2;

/** Progress listener of a transfer. */
public abstract class ProgressListener {
    public ProgressListener() {
    }

    /** Bytes moved so far. */
    public abstract void onProgress(long bytes);
}
