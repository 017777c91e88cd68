package com.telledex.punchback.setup;

import android.preference.Preference;

final class ConfigurationPrivateSmsPasswordListener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationPrivateSms owner;

	ConfigurationPrivateSmsPasswordListener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
		// Switching the password on while none is stored asks for one first; the tick is kept only
		// once one is stored.
		Boolean flag = (Boolean) obj;
		String currPassword = ConfigurationPrivateSms.prefs.getString("currpassword", "unknown");
		if (flag.booleanValue() && ((currPassword == null) || (currPassword.compareTo("unknown") == 0))) {
			owner.showDialog(5);
			return false;
		}
		return true;
	}
}
