/*
 * Stand-in for Google Play services (Wear data layer; names as the app calls them), which cannot
 * be had here. The client never connects, so no data item is ever read or written.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/** Connection failed listener. */
public interface n {
    void a(ConnectionResult result);
}
