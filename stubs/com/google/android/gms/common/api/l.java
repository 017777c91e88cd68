/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.common.api;

import android.content.Context;

/** Builder of an API client. */
public class l {
    public l(Context context) {
    }

    public l a(Api api) {
        return this;
    }

    public l a(m callbacks) {
        return this;
    }

    public l a(n listener) {
        return this;
    }

    public k a() {
        return new k();
    }
}
