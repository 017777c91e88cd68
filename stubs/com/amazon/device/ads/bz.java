/*
 * Stand-in for the ad SDK (com.amazon.device.ads, names as the app calls them), which cannot be had
 * here. No ad is ever loaded: a load answers "failed" to its listener.
 */
package com.amazon.device.ads;

/** Ad registration. */
public final class bz {
    private bz() {
    }

    /** Sets the app key; nothing is registered. */
    public static void a(String appKey) {
    }
}
