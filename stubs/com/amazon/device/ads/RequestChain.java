/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

/** A chain of device requests; none is sent here. */
class RequestChain {
    private final CompletionListener listener;
    private final DeviceRequest[] requests;

    RequestChain(CompletionListener listener, DeviceRequest... requests) {
        this.listener = listener;
        this.requests = requests;
    }
}
