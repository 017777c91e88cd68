package com.telledex.punchback.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Talks to the app store about the $1 per month subscription. Whatever the store answers about
 * it is kept in the default preference subscription_verified, which nothing else writes.
 */
public class BillingHandler {
    private final Context context;

    public BillingHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Connects to the store; the listener hears whether it answered. */
    public void startSetup(BillingListener listener) {
        listener.onBillingResult(new BillingResult(AppStore.connect()));
    }

    /** Asks which purchases are owned; success means the subscription is paid. */
    public void query(BillingListener callback) {
        boolean paid = AppStore.isSubscribed();
        storeVerified(paid);
        if (callback != null) {
            callback.onBillingResult(new BillingResult(paid));
        }
    }

    /** Buys the subscription; success means it went through. */
    public void purchase(BillingListener callback) {
        boolean paid = AppStore.purchaseSubscription();
        if (paid) {
            storeVerified(true);
        }
        callback.onBillingResult(new BillingResult(paid));
    }

    private void storeVerified(boolean paid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("subscription_verified", paid).apply();
    }
}
