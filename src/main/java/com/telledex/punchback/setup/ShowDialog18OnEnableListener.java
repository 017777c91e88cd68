/*
 * Opens dialog 18 of the user setup screen only when the watched preference is switched on; the
 * new value is always accepted.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class ShowDialog18OnEnableListener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationUserSetup owner;

	ShowDialog18OnEnableListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean flag = (Boolean) obj;
        if (flag.booleanValue())
	    {
		    owner.showDialog(18);
	    }
        return true;
	}

}
