package com.telledex.punchback.setup;

import android.preference.Preference;

final class ConfigurationPrivateSmsMailboxListener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationPrivateSms owner;

	ConfigurationPrivateSmsMailboxListener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
		// Hiding the mailbox icon shows how to reach the mailbox with the start key.
		Boolean flag = (Boolean) obj;
		if (flag.booleanValue()) {
			owner.showDialog(7);
		}
		return true;
	}
}
