/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Data item buffer. Without a connection it is empty and failed. */
public class l implements Result {
    l() {
    }

    @Override
    public Status a() {
        return new Status(false);
    }

    /** Count. */
    public int c() {
        return 0;
    }

    /** Item at index. */
    public j a(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    /** Releases the buffer. */
    public void d() {
    }
}
