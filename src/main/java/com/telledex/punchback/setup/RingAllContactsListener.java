/*
 * Copies the new on/off value of the watched preference into ring_all_contact in the
 * blocker_preference file, and always accepts the change.
 */
package com.telledex.punchback.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

final class RingAllContactsListener implements Preference.OnPreferenceChangeListener
{

	final Configurationfailsafe owner;

	RingAllContactsListener(Configurationfailsafe configurationfailsafe) {
		owner = configurationfailsafe;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
		Context context = owner.getApplicationContext();
		SharedPreferences.Editor shareEditor = context.getSharedPreferences("blocker_preference",
				Context.MODE_MULTI_PROCESS).edit();
		Boolean value = (Boolean)obj;
        // Both branches store the boolean as it is, so true writes true and false writes false.
        if(value.booleanValue())
        {
             shareEditor.putBoolean("ring_all_contact", true);
        }
        else
        {
            shareEditor.putBoolean("ring_all_contact", false);
        }
        // apply() writes asynchronously, so the method returns before the value reaches disk.
        shareEditor.apply();
        return true;
	}

}
