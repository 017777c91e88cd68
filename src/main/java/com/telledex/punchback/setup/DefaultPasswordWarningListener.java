/*
 * When the watched preference is switched on while the blocker password is still unset or
 * "123456", opens warning dialog 5; the change is accepted in every case.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class DefaultPasswordWarningListener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationUserSetup owner;

	DefaultPasswordWarningListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean flag = (Boolean) obj;
        if (flag.booleanValue())
        {
            String sharedPassword = ConfigurationUserSetup.prefs.getString("blockerpassword", "123456");
            // A missing key yields the "123456" fallback, so a fresh install also triggers dialog
            // 5; a stored "9876" shows nothing.
            if (sharedPassword == null || (sharedPassword != null && sharedPassword.compareTo("123456")==0))
            {
                owner.showDialog(5);
            }
        }
        return true;
	}

}
