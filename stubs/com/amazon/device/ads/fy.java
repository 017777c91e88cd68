/*
 * Stand-in for the ad SDK (com.amazon.device.ads, names as the app calls them), which cannot be had
 * here. No ad is ever loaded: a load answers "failed" to its listener.
 */
package com.amazon.device.ads;

import android.content.Context;

/** A full-screen ad. */
public class fy implements ae {
    private en listener = new en();

    public fy(Context context) {
    }

    public void a(en listener) {
        this.listener = listener;
    }

    /** Loads the ad: no ad can be had, so the listener hears it failed. */
    public void a(cp options) {
        listener.a(new bb("No ads are served here"));
    }

    /** Shows the ad; there is none to show. */
    public void c() {
    }
}
