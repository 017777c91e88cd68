/*
 * Stand-in for the app store's billing service, which cannot be had here. It answers "unpaid":
 * nothing is owned and no purchase goes through. Only a test's own call to setSubscribedForTest
 * changes that.
 */
package com.telledex.punchback.billing;

public final class AppStore {
    private static volatile boolean subscribed;

    private AppStore() {
    }

    /** The store can be reached. */
    static boolean connect() {
        return true;
    }

    /** The monthly subscription is owned. */
    static boolean isSubscribed() {
        return subscribed;
    }

    /** Buys the monthly subscription; no payment can be made here, so only an owned one stands. */
    static boolean purchaseSubscription() {
        return subscribed;
    }

    /** For tests only: makes the store answer as if the subscription were (or were not) paid. */
    public static void setSubscribedForTest(boolean paid) {
        subscribed = paid;
    }
}
