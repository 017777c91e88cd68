/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.a;

/** A file too large to upload. The local store never raises it; callers catch it. */
public class b_2 extends a_2 {
    public b_2() {
        super("File too large");
    }
}
