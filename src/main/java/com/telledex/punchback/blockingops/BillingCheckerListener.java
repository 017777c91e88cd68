/*
 * Billing listener that, once a billing result reports success, has the setup screen's
 * billingChecker run query with the setup's billingCallback; a failed result or a null checker
 * does nothing.
 */
package com.telledex.punchback.blockingops;

import com.telledex.punchback.billing.BillingListener;
import com.telledex.punchback.billing.BillingResult;

final class BillingCheckerListener implements BillingListener {
    final PunchBackSetup setup;

    BillingCheckerListener(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void onBillingResult(BillingResult billingresult) {
        if (billingresult.isSuccess() && setup.billingChecker != null) setup.billingChecker.query(setup.billingCallback);
    }
}
