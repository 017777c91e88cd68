/*
 * Builds a RequestChain that runs the given requests in one chain and reports to the completion
 * listener when it is done.
 */
package com.amazon.device.ads;

final class ChainFactory {
    public static RequestChain create(
            CompletionListener completionListener, DeviceRequest... requests) {
        return new RequestChain(completionListener, requests);
    }
}
