/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.exception;

/** An error answer: error is the HTTP-style status, body the error body. */
public class DropboxServerException extends DropboxException {
    public final int error;
    public final Body body;

    public DropboxServerException(int status, String error) {
        super(status + " " + error);
        this.error = status;
        body = new Body(error, null);
    }

    /**
     * Error body: error is the error text, userError a message meant for the user (may be null).
     */
    public static class Body {
        public final String error;
        public final String userError;

        public Body(String error, String userError) {
            this.error = error;
            this.userError = userError;
        }
    }
}
