/*
 * Checks the licence-check bookkeeping that the start screen keeps in the default shared
 * preferences. After one start the stored license_check_fails count reads 2, and after a second
 * start it reads 3, so each start adds one. The check_license flag stays true throughout.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckCallbackTest {

    @Test
    public void eachStartRecordsTheRefusedLicenceCheckAndKeepsCheckingIt() {
        Robolectric.buildActivity(PunchBackSetup.class).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The default of 1 passed here only comes back when the key is absent, so the assertion
        // needs a stored 2 written by the start.
        assertEquals(2, prefs.getInt("license_check_fails", 1));
        Robolectric.buildActivity(PunchBackSetup.class).setup();
        assertEquals(3, prefs.getInt("license_check_fails", 1));
        assertTrue(prefs.getBoolean("check_license", true));
    }
}
