package com.telledex.punchback.setup;

import android.preference.Preference;

final class ShowDialog15OnEnableListener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationUserSetup owner;

	ShowDialog15OnEnableListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The new value must be a Boolean. Dialog 15 appears only when switching on, and the
        // change is always accepted.
        Boolean flag = (Boolean) obj;
        if (flag.booleanValue())
	    {
		    owner.showDialog(15);
	    }

        return true;
	}

}
