package com.telledex.punchback.setup;

import android.preference.Preference;

final class ShowDialog15OrDialog16Listener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationUserSetup owner;

	ShowDialog15OrDialog16Listener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
        // Switching on shows dialog 15. Switching off shows the launcher entry again and then
        // dialog 16. The change is accepted either way.
        Boolean flag = (Boolean) obj;
        if (flag.booleanValue())
        {
            owner.showDialog(15);
        }
        else
        {
            new DisableComponentListener(owner).onClick(null, 0);
            owner.showDialog(16);
        }
        return true;
	}

}
