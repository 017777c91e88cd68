/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.a;

/** A transfer was cut short (cancelled); field a holds the bytes moved before that. */
public class f extends a_2 {
    public final long a;

    public f(long bytesMoved) {
        super("Transfer cut short after " + bytesMoved + " bytes");
        a = bytesMoved;
    }
}
