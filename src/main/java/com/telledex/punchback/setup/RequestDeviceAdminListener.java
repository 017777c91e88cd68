/*
 * Dialog button handler that asks the system to make the owner's adminComponent a device
 * administrator, showing an explanation text in the system prompt.
 */
package com.telledex.punchback.setup;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;

final class RequestDeviceAdminListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	RequestDeviceAdminListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);

        // The adminComponent is read when the button is pressed, not when this listener is built.
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                owner.adminComponent);
        // The user's answer comes back to the owner's onActivityResult with request code 1.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "This is needed so that the app can lock the screen.");

        // Start activity to ask user to add us
        owner.startActivityForResult(intent, 1);
	}
}
