/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

/** A cached setting of the SDK, by key. */
abstract class CacheBase {
    static String TAG = CacheBase.class.getSimpleName();

    private final String keyPrefix;
    private final String dataType;

    CacheBase(String keyPrefix, String dataType) {
        this.keyPrefix = keyPrefix;
        this.dataType = dataType;
    }

    String getKey() {
        return keyPrefix;
    }

    String getName() {
        return dataType;
    }

    protected abstract Object readValue();

    protected Object readValue(PropertyContext context) {
        return readValue();
    }

    protected abstract Object parseValue(String value);
}
