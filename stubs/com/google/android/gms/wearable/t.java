/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/** Wear entry point. */
public final class t {
    private t() {
    }

    /** The Wear API token. */
    public static final Api k = new Api();
    /** The data API. */
    public static final DataApi a = new DataApi();
}
