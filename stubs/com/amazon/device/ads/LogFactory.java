/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

/** Makes loggers. */
class LogFactory {
    LogFactory() {
    }

    static Logger createLogger(String tag) {
        return new Logger(tag);
    }
}
