/*
 * Dialog button handler for the private SMS screen that saves enablepassword as false and unticks
 * that screen's password preference, so the stored flag and the checkbox agree.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class PrivateSmsDisablePasswordListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;

	PrivateSmsDisablePasswordListener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        ConfigurationPrivateSms.prefsEditor.putBoolean("enablepassword", false);
        ConfigurationPrivateSms.prefsEditor.apply();
        owner.passwordPref.setChecked(false);
	}
}
