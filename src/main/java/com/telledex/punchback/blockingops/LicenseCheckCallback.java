/*
 * Records license check results in the setup screen's default shared preferences: a() sets
 * check_license to false once the success count is positive and resets the fail count, while b()
 * raises the fail count.
 */
package com.telledex.punchback.blockingops;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class LicenseCheckCallback implements com.google.android.a.a.m {
    final PunchBackSetup setup;

    private LicenseCheckCallback(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void a() {
        android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(setup);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        int i = sharedpreferences.getInt("license_check_success", 1);
        // With no stored count the default 1 is read, so the first call sets check_license to
        // false; a stored 0 is raised to 1 instead, and the flag is cleared on the next call.
        if (i > 0) editor.putBoolean("check_license", false); else editor.putInt("license_check_success", i + 1);
        editor.putInt("license_check_fails", 0);
        editor.apply();
    }

    @Override
    public final void b() {
        android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(setup);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        // No stored value reads as 1, so the first failure stores 2.
        editor.putInt("license_check_fails", sharedpreferences.getInt("license_check_fails", 1) + 1);
        editor.apply();
    }

    LicenseCheckCallback(PunchBackSetup punchbacksetup, byte ignored) {
        this(punchbacksetup);
    }
}
