/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.a;

/** Base of every cloud storage error. */
public class a_2 extends Exception {
    public a_2() {
    }

    public a_2(String message) {
        super(message);
    }

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
