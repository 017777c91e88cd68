/*
 * When the watched check preference is switched off, clears the debug log through DeviceUtil; the
 * change is always accepted.
 */
package com.telledex.punchback.setup;

import android.preference.Preference;

import com.telledex.punchback.contacts.DeviceUtil;

final class CloseOnDisableListener implements Preference.OnPreferenceChangeListener
{

	final ConfigurationUserSetup owner;

	CloseOnDisableListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The new value must be a Boolean, as it is for check and switch preferences; switching on
        // does nothing here.
        Boolean flag = (Boolean) obj;
        if (!flag.booleanValue())
        {
            DeviceUtil.clearDebugLog(owner);
        } 
        return true;
	}

}
