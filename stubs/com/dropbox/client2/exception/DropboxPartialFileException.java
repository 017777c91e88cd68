/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.exception;

/** A transfer was cut short (cancelled); bytesTransferred holds the bytes moved before that. */
public class DropboxPartialFileException extends DropboxException {
    public final long bytesTransferred;

    public DropboxPartialFileException(long bytesMoved) {
        super("Transfer cut short after " + bytesMoved + " bytes");
        bytesTransferred = bytesMoved;
    }
}
