/*
 * Dialog button handler that opens the system notification listener settings screen from the owner
 * activity, where the user can grant or revoke notification access.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenNotificationAccessListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	OpenNotificationAccessListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        owner.startActivity(intent);
	}
}
