package com.amazon.device.ads;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * For counting down the {@link CountDownLatch} latch after fetching the configuration has
 * completed. Keeps track of success by using a (wrapped) boolean called success.
 *
 */
final class RegistrationCallback implements ConfigCallback {
    final RegistrationTask registrar;
    final AtomicBoolean success;
    final CountDownLatch latch;

    RegistrationCallback(
            RegistrationTask registrar, AtomicBoolean success, CountDownLatch latch) {
        this.registrar = registrar;
        this.success = success;
        this.latch = latch;
    }

    @Override
    public final void onSuccess() {
        // Sets success before counting down, so a thread released by the latch sees the result.
        success.set(true);
        latch.countDown();
    }

    @Override
    public final void onFailure() {
        registrar.logger
                .warn("Configuration fetching failed so device registration will not proceed.");
        // Counts down even on failure so a waiting thread is released, leaving success unchanged.
        latch.countDown();
    }
}
