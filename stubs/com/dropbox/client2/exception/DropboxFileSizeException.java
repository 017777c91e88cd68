/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.exception;

/** A file too large to upload. The local store never raises it; callers catch it. */
public class DropboxFileSizeException extends DropboxException {
    public DropboxFileSizeException() {
        super("File too large");
    }
}
