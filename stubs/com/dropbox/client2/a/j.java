/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.a;

/** The session is not linked. */
public class j extends a_2 {
    public j() {
        super("Not linked");
    }
}
