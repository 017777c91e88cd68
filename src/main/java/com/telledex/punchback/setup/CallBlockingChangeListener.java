/*
 * Opens dialog 1 of the call-blocking screen whenever the watched preference changes, and returns
 * true so the new value is always stored.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class CallBlockingChangeListener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationCallBlocking owner;

	CallBlockingChangeListener(ConfigurationCallBlocking configurationcallblocking) {
		owner = configurationcallblocking;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
		owner.showDialog(1);
		return true;
	}

}
