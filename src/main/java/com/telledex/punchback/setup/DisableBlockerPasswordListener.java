/*
 * Dialog button handler that turns the blocker password off: it saves enableblockerpassword as
 * false and unticks the matching preference on screen.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class DisableBlockerPasswordListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	DisableBlockerPasswordListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        ConfigurationUserSetup.prefsEditor.putBoolean("enableblockerpassword", false);
        ConfigurationUserSetup.prefsEditor.apply();
        // The stored password itself is kept; only the flag and the checkbox change.
        owner.blockerPasswordPreference.setChecked(false);
	}
}
