/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

/** Keeps the ad id the server gave, in memory. */
final class DeviceIdStore {
    private static String adId;

    private DeviceIdStore() {
    }

    static synchronized void storeAdId(String id, AdvertisingIdInfo info) {
        adId = id;
    }
}
