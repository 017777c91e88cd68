/*
 * Adapts DeviceInitializer.initialize to Runnable by holding the initializer and its context, so
 * the call can be handed to any thread or executor that takes a Runnable.
 */
package com.amazon.device.ads;

import android.content.Context;

/**
 * Runs {@link DeviceInitializer#initialize(Context)} with the given context.
 *
 */
final class ContextRunnable implements Runnable {
    final DeviceInitializer owner;
    final Context context;

    ContextRunnable(DeviceInitializer owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        owner.initialize(context);
    }
}
