/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.wearable;

/** Data event: its type (1 = changed, 2 = deleted) and its item. */
public class h {
    private final int type;
    private final j item;

    public h(int type, j item) {
        this.type = type;
        this.item = item;
    }

    public int c() {
        return type;
    }

    public j b() {
        return item;
    }
}
