/*
 * Starts PunchBackService from the failsafe screen when the watched preference is switched on and
 * stops it when switched off; the new value is always accepted.
 */
package com.telledex.punchback.setup;

import android.content.Intent;
import android.preference.Preference;

import com.telledex.punchback.blockingops.PunchBackService;

final class PunchBackServiceToggleListener implements Preference.OnPreferenceChangeListener
{

	final Configurationfailsafe owner;

	PunchBackServiceToggleListener(Configurationfailsafe configurationfailsafe) {
		owner = configurationfailsafe;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
       Boolean value = (Boolean)obj;
        if(value.booleanValue())
        {
            Intent intent = new Intent(owner, PunchBackService.class);
            // Starting a service that is already running only delivers another start request; it
            // does not create a second instance.
            owner.startService(intent);
        }
        else
        {
            owner.stopService(new Intent(owner, PunchBackService.class));
        }
 		return true;
	}

}
