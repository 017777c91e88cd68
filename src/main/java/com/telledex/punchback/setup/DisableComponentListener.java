/*
 * Dialog button handler that sets the ECBMain activity component to enabled through the package
 * manager, without killing the running app.
 */
package com.telledex.punchback.setup;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.telledex.punchback.main.ECBMain;

final class DisableComponentListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	DisableComponentListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        ComponentName cn = new ComponentName(owner, ECBMain.class);
        // The setting persists across restarts; EnableServiceComponentListener writes the opposite
        // state for the same component.
        owner.getPackageManager().setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
}
