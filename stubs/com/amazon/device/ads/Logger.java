/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

import android.util.Log;

/** Writes to the platform log under a tag. */
class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    void info(String message) {
        Log.i(tag, message);
    }

    void warn(String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    void debug(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
