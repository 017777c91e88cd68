package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.a.a.LicenseChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckCallbackTest {

    @Test
    public void refusedLicenceChecksAreCountedAndLeaveTheCheckOn() {
        PunchBackSetup setup = Robolectric.buildActivity(PunchBackSetup.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(setup);
        int before = prefs.getInt("license_check_fails", 1);
        LicenseChecker checker = new LicenseChecker(setup);
        checker.checkAccess(new LicenseCheckCallback(setup, (byte) 0));
        assertEquals(before + 1, prefs.getInt("license_check_fails", 1));
        checker.checkAccess(new LicenseCheckCallback(setup, (byte) 0));
        assertEquals(before + 2, prefs.getInt("license_check_fails", 1));
        assertTrue(prefs.getBoolean("check_license", true));
    }
}
