/*
 * Stand-in for the ad SDK (com.amazon.device.ads, names as the app calls them), which cannot be had
 * here. No ad is ever loaded: a load answers "failed" to its listener.
 */
package com.amazon.device.ads;

/** Why an ad failed to load. */
public class bb {
    private final String message;

    public bb(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
