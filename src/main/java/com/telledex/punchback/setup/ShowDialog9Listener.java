/*
 * Opens dialog 9 of the user setup screen only when the watched preference is switched on;
 * switching off just stores the new value.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class ShowDialog9Listener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationUserSetup owner;

	ShowDialog9Listener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean flag = (Boolean) obj;
        if (flag.booleanValue())
	    {
		    owner.showDialog(9);
	    }
	    
        return true;
	}

}
