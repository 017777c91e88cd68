/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

import java.util.HashMap;

/** Configuration values fetched from the ad server; none are fetched here. */
class Configuration2 {
    private static final Configuration2 INSTANCE = new Configuration2();
    private final HashMap<String, String> values = new HashMap<String, String>();

    static Configuration2 getInstance() {
        return INSTANCE;
    }

    synchronized String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
