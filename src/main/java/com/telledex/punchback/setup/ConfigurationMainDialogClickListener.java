package com.telledex.punchback.setup;

import android.preference.Preference;

final class ConfigurationMainDialogClickListener implements Preference.OnPreferenceClickListener
{

	final ConfigurationMain owner;

	ConfigurationMainDialogClickListener(ConfigurationMain configurationmain) {
		owner = configurationmain;
	}


	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The private SMS settings are password protected: ask for the password first.
		owner.showDialog(5);
		return true;
	}

}
