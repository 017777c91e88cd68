/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/** Hands ad callbacks to a listener. */
abstract class ListenerDispatcher {
    ListenerDispatcher(AdEventListener listener) {
    }

    protected abstract AdEventListener getListener();

    public void onAdExpired(AdLoadedEvent ad) {
    }

    void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
