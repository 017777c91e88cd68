/*
 * On the failsafe screen, opens dialog 1 only when the watched preference is switched on;
 * switching off just stores the new value.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class FailsafeShowDialog1Listener implements Preference.OnPreferenceChangeListener
{

	final Configurationfailsafe owner;

	FailsafeShowDialog1Listener(Configurationfailsafe configurationfailsafe) {
		owner = configurationfailsafe;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean value = (Boolean)obj;
        if(value.booleanValue())
        {
           owner.showDialog(1);
        }
        return true;
	}

}
