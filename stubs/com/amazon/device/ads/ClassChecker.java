/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

/** Tells whether a class can be loaded. */
class ClassChecker {
    ClassChecker() {
    }

    static boolean isClassAvailable(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
