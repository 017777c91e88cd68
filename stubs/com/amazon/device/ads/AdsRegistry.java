/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

/** Holds the SDK's shared parts. */
class AdsRegistry {
    private static final AdsRegistry INSTANCE = new AdsRegistry();
    private final JsonCache jsonCache = new JsonCache("config", "config.json");

    static AdsRegistry getInstance() {
        return INSTANCE;
    }

    JsonCache getJsonCache() {
        return jsonCache;
    }

    Object getRegistrationInfo() {
        return null;
    }
}
