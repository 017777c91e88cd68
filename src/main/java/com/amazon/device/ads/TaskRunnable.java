package com.amazon.device.ads;

/**
 * Runs the registration of a {@link RegistrationTask}.
 *
 */
final class TaskRunnable implements Runnable {
    final RegistrationTask target;

    TaskRunnable(RegistrationTask target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // Runs register on whatever thread executes this runnable.
        target.register();
    }
}
