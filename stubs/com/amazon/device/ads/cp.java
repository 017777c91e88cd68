/*
 * Stand-in for the ad SDK (com.amazon.device.ads, names as the app calls them), which cannot be had
 * here. No ad is ever loaded: a load answers "failed" to its listener.
 */
package com.amazon.device.ads;

/** Ad request options. */
public class cp {
    public cp() {
    }

    /** Options for a test request; here the same options. */
    public cp e() {
        return this;
    }
}
