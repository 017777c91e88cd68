/*
 * Stand-in for the ad SDK (com.amazon.device.ads, names as the app calls them), which cannot be had
 * here. No ad is ever loaded: a load answers "failed" to its listener.
 */
package com.amazon.device.ads;

/** Ad listener that does nothing; callers override what they need. */
public class en {
    public en() {
    }

    /** The ad loaded. */
    public void a(ae ad) {
    }

    /** The ad failed to load. */
    public void a(bb error) {
    }

    /** The ad was dismissed. */
    public void a() {
    }
}
