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
        // The new value must be a Boolean. Switching on asks through dialog 15; switching off
        // shows the launcher entry again. The change is always accepted.
        Boolean flag = (Boolean) obj;
        if (flag.booleanValue())
	    {
		    owner.showDialog(15);
	    }
        else
        {
            new DisableComponentListener(owner).onClick(null, 0);
        }

        return true;
	}

}
