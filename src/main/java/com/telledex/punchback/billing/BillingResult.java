package com.telledex.punchback.billing;

/**
 * Outcome of a billing call. For set-up it tells whether the store answered; for a query or a
 * purchase, whether the subscription is paid.
 */
public final class BillingResult {
    private final boolean success;

    BillingResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
