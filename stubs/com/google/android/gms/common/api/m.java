/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

/** Connection callbacks: connected, suspended. */
public interface m {
    void a(Bundle connectionHint);

    void a(int cause);
}
