/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k;

/** Data API. Without a connection every call fails. */
public final class DataApi {
    DataApi() {
    }

    /** All data items. */
    public PendingResult a(k client) {
        return new PendingResult(new l());
    }

    /** Puts a data item. */
    public PendingResult a(k client, PutDataRequest request) {
        return new PendingResult(new Result() {
            @Override
            public Status a() {
                return new Status(false);
            }
        });
    }
}
