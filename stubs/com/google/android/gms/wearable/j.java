/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

/** Data item: its uri and its bytes. */
public class j {
    private final Uri uri;
    private final byte[] data;

    public j(Uri uri, byte[] data) {
        this.uri = uri;
        this.data = data;
    }

    public Uri b() {
        return uri;
    }

    public byte[] c() {
        return data;
    }
}
