/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.session;

/** The session; here it holds only the access type. */
public interface Session {
    /** Access type of the session. */
    enum AccessType {
        APP_FOLDER
    }
}
