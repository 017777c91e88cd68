package com.telledex.punchback.billing;

/**
 * Receives the answer of a BillingHandler call: the end of set-up, of a purchase query or of a
 * purchase.
 */
public interface BillingListener {
    void onBillingResult(BillingResult result);
}
