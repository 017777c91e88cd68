/*
 * Robolectric tests of the ECBBilling screen and BillingHandler against AppStore's test switch.
 * While unsubscribed, subscribing shows the not-completed message and a query clears
 * "subscription_verified". Once AppStore reports a subscription, subscribing finishes the screen
 * and sets that flag.
 */
package com.telledex.punchback.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.telledex.punchback.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ECBBillingTest {

    private static ECBBilling open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECBBilling.class).putExtra("from", "safecall");
        // setup() runs create, start and resume, so the screen's views exist when the test clicks
        // them.
        return Robolectric.buildActivity(ECBBilling.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void unpaid() {
        // The subscribed flag is set through a static call and outlives a single test, so it is
        // reset after each test to keep a subscription from leaking into the next one.
        AppStore.setSubscribedForTest(false);
    }

    @Test
    public void subscribingAnswersUnpaidAndLeavesSubscriptionUnverified() {
        ECBBilling screen = open();
        screen.findViewById(R.id.billing_subscribe).performClick();
        assertEquals(screen.getString(R.string.billing_not_completed),
                ((TextView) screen.findViewById(R.id.billing_status)).getText().toString());
        // An unpaid subscribe keeps the screen open for another try.
        assertFalse(screen.isFinishing());
        assertFalse(prefs().getBoolean("subscription_verified", false));
    }

    @Test
    public void queryAndPurchaseRecordOnlyWhatTheStoreSays() {
        // A one-element array lets the anonymous callback store a result the test can read, since
        // captured locals must be effectively final.
        final boolean[] answer = new boolean[1];
        BillingListener callback = new BillingListener() {
            @Override
            public void onBillingResult(BillingResult result) {
                answer[0] = result.isSuccess();
            }
        };
        BillingHandler handler = new BillingHandler(RuntimeEnvironment.getApplication());
        // The flag is written true first, so the later check shows the query actually changed it.
        prefs().edit().putBoolean("subscription_verified", true).commit();
        handler.query(callback);
        assertFalse(answer[0]);
        // Reading with default true means this passes only when false is stored; a removed key
        // would read as true and fail.
        assertFalse(prefs().getBoolean("subscription_verified", true));

        AppStore.setSubscribedForTest(true);
        ECBBilling screen = open();
        screen.findViewById(R.id.billing_subscribe).performClick();
        // With the store reporting a subscription, the click finishes the screen straight away.
        assertTrue(screen.isFinishing());
        assertTrue(prefs().getBoolean("subscription_verified", false));
    }
}
