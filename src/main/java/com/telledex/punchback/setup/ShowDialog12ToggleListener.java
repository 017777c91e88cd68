/*
 * Switching the watched preference on opens dialog 12 and greys out startNotificationPreference.
 * Switching it off opens dialog 13 and enables that preference again. The change is accepted
 * either way.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class ShowDialog12ToggleListener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationUserSetup owner;

	ShowDialog12ToggleListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
		Boolean flag = (Boolean) obj;
		if (flag.booleanValue())
        {
            owner.showDialog(12);
            owner.startNotificationPreference.setEnabled(false);
        }
        else
        {
            owner.showDialog(13);
            owner.startNotificationPreference.setEnabled(true);
        }
        return true;
	}

}
