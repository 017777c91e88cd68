package com.amazon.device.ads;

/**
 * For letting the user of {@link RequestChain} know when the {@link RequestChain} has completed.
 *
 */
interface CompletionListener {
    /**
     * Called when the chain is done; ClosingCompletionListener forwards it to its task.
     */
    void onComplete();
}
