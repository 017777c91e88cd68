/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

/** Registers the device with the ad server; there is none here, so it does nothing. */
class RegistrationTask {
    final Logger logger = LogFactory.createLogger(RegistrationTask.class.getSimpleName());

    void register() {
    }

    void onRequestChainComplete() {
    }
}
