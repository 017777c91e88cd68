/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

/** Why an ad failed. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
