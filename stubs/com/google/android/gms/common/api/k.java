/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/** API client. It never connects. */
public class k {
    k() {
    }

    /** Waits for the connection; here it fails at once. */
    public ConnectionResult a(java.util.concurrent.TimeUnit unit) {
        return new ConnectionResult();
    }

    /** Connected: never. */
    public boolean d() {
        return false;
    }

    /** Disconnects. */
    public void c() {
    }
}
