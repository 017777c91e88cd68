/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.exception;

/** An error answer: b is the HTTP-style status, a the error body. */
public class DropboxServerException extends DropboxException {
    public final int b;
    public final Body a;

    public DropboxServerException(int status, String error) {
        super(status + " " + error);
        b = status;
        a = new Body(error, null);
    }

    /** Error body: a is the error text, b a message meant for the user (may be null). */
    public static class Body {
        public final String a;
        public final String b;

        public Body(String error, String userError) {
            a = error;
            b = userError;
        }
    }
}
