/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.wearable;

/** Put-data-map request: a path and its map. */
public class s {
    private final String path;
    private final m map = new m();

    private s(String path) {
        this.path = path;
    }

    public static s a(String path) {
        return new s(path);
    }

    public m a() {
        return map;
    }

    public PutDataRequest b() {
        return new PutDataRequest(path, map.toByteArray());
    }
}
