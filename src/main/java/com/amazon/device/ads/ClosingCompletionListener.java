package com.amazon.device.ads;

/**
 * Notifies its {@link RegistrationTask} once the requests have completed.
 *
 */
public final class ClosingCompletionListener implements CompletionListener {

    private final RegistrationTask owner;

    public ClosingCompletionListener(RegistrationTask task) {
        owner = task;
    }

    @Override
    public final void onComplete() {
        // Hands completion of the whole request chain back to the owning task.
        owner.onRequestChainComplete();
    }
}
