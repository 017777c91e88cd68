/*
 * Dialog button handler that saves allow_notification_access as false through the owner's shared
 * editor; it neither opens system settings nor changes any on-screen preference.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class DisableNotificationAccessListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	DisableNotificationAccessListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        ConfigurationUserSetup.prefsEditor.putBoolean("allow_notification_access", false);
        ConfigurationUserSetup.prefsEditor.apply();
	}
}
