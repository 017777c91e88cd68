/*
 * On the failsafe screen, switching the watched preference on opens dialog 2 and greys out
 * startNotificationPref. Switching it off opens dialog 3 and enables that preference again. The
 * change is always accepted.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

final class FailsafeDialogToggleListener implements Preference.OnPreferenceChangeListener
{

	final Configurationfailsafe owner;

	FailsafeDialogToggleListener(Configurationfailsafe configurationfailsafe) {
		owner = configurationfailsafe;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean value = (Boolean)obj;
        if(value.booleanValue())
        {
            owner.showDialog(2);
            owner.startNotificationPref.setEnabled(false);
        }
        else
        {
            owner.showDialog(3);
            owner.startNotificationPref.setEnabled(true);
        }
        return true;
	}

}
