/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

import android.content.Context;

import java.util.HashMap;

/** Device settings of the SDK, kept in memory. */
class DeviceInitializer {
    private static final DeviceInitializer INSTANCE = new DeviceInitializer();
    private final HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

    static DeviceInitializer getInstance() {
        return INSTANCE;
    }

    synchronized boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = flags.get(key);
        return value == null ? defaultValue : value;
    }

    boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    synchronized void setBoolean(String key, boolean value) {
        flags.put(key, value);
    }

    void initialize(Context context) {
    }
}
