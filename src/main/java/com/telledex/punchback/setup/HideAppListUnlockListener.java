/*
 * Counts clicks on a preference and, once the owner's pendingCount reaches 4, saves
 * hide_app_list_allowed as true.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class HideAppListUnlockListener implements Preference.OnPreferenceClickListener {

	final ConfigurationUserSetup owner;

	HideAppListUnlockListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}

    // Clicking the preference four or more times allows hiding the app list
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The counter lives on the owner and is not reset here, so every click after the fourth
        // writes true again.
        owner.pendingCount++;
        if (owner.pendingCount >= 4) {
            ConfigurationUserSetup.prefsEditor.putBoolean("hide_app_list_allowed", true);
            ConfigurationUserSetup.prefsEditor.apply();
        }
        return false;
    }
}
