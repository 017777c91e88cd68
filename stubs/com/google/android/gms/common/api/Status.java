/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.common.api;

/** Status of a result. */
public final class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    /** Succeeded. */
    public boolean e() {
        return success;
    }
}
