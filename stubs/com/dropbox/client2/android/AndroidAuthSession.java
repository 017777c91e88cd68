/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.AccessType;
import com.dropbox.client2.session.TokenPair;

import java.util.UUID;

/**
 * Session. Linking starts AuthActivity, which agrees at once; the caller then finishes the link
 * with finishAuthentication(), which makes a local access token.
 */
public class AndroidAuthSession {
    /**
     * Set by AuthActivity when it has run; cleared when finishAuthentication() uses it or a new
     * link starts.
     */
    static volatile boolean authCompleted;

    private final AppKeyPair appKeys;
    private final AccessType accessType;
    private AccessTokenPair accessToken;

    public AndroidAuthSession(AppKeyPair appKeys, AccessType accessType) {
        this.appKeys = appKeys;
        this.accessType = accessType;
    }

    public AndroidAuthSession(AppKeyPair appKeys, AccessType accessType,
            AccessTokenPair accessToken) {
        this(appKeys, accessType);
        this.accessToken = accessToken;
    }

    /**
     * True once an authentication started by startAuthentication(Context) has come back and not
     * been used yet.
     */
    public static boolean authenticationSuccessful() {
        return authCompleted;
    }

    /** Starts authentication. */
    public void startAuthentication(Context context) {
        authCompleted = false;
        Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Finishes authentication and sets the access token. */
    public void finishAuthentication() {
        if (!authCompleted) {
            throw new IllegalStateException("Authentication not completed");
        }
        authCompleted = false;
        accessToken = new AccessTokenPair(appKeys.key, UUID.randomUUID().toString());
    }

    /** The access token pair, or null when not linked. */
    public TokenPair getAccessTokenPair() {
        return accessToken;
    }

    /** Linked. */
    public boolean isLinked() {
        return accessToken != null;
    }

    /** Unlinks. */
    public void unlink() {
        accessToken = null;
    }
}
