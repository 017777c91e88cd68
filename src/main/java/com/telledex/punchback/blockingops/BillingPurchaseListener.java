/*
 * Billing listener that, on a successful billing result, runs query on the handler it was built
 * with, passing the setup screen's billingCallback.
 */
package com.telledex.punchback.blockingops;

import com.telledex.punchback.billing.BillingHandler;
import com.telledex.punchback.billing.BillingListener;
import com.telledex.punchback.billing.BillingResult;

final class BillingPurchaseListener implements BillingListener {
    final PunchBackSetup setup;
    /**
     * May be null; onBillingResult then skips the query even when the result is a success.
     */
    private final BillingHandler callback;

    BillingPurchaseListener(PunchBackSetup punchbacksetup, BillingHandler billinghandler) {
        setup = punchbacksetup;
        callback = billinghandler;
    }

    @Override
    public final void onBillingResult(BillingResult billingresult) {
        if (billingresult.isSuccess() && callback != null) callback.query(setup.billingCallback);
    }
}
