package com.telledex.punchback.setup;

import android.preference.Preference;

final class ConfigurationPrivateSmsPasswordClickListener implements Preference.OnPreferenceClickListener
{

	final ConfigurationPrivateSms owner;

	ConfigurationPrivateSmsPasswordClickListener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// A stored password must be verified before it is changed; without one a new one is set.
		String currPassword = ConfigurationPrivateSms.prefs.getString("currpassword", "unknown");
		if ((currPassword == null) || (currPassword.compareTo("unknown") == 0)) {
			owner.showDialog(1);
		} else {
			owner.showDialog(3);
		}
		return false;
	}
}
