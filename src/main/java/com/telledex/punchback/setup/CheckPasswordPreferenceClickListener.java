/*
 * On a preference click, opens dialog 3 if a non-default blocker password is stored, and dialog 1
 * if the stored value is missing or "123456".
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class CheckPasswordPreferenceClickListener implements Preference.OnPreferenceClickListener
{

	final ConfigurationUserSetup owner;

	CheckPasswordPreferenceClickListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final boolean onPreferenceClick(Preference preference) {
        String sharedPassword = ConfigurationUserSetup.prefs.getString("blockerpassword", "123456");
        if (sharedPassword != null && (sharedPassword == null || sharedPassword.compareTo("123456")!=0))
        {
            owner.showDialog(3);
        }
        else
        {
            owner.showDialog(1);
        }
        // Returning false tells the framework the click was not consumed, so default handling of
        // the preference still runs.
        return false;
	}

}
