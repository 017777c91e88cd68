/*
 * Dialog button handler that disables the ECBMain activity component, then checks the stored
 * blocker password. Dialog 5 opens when none is set, and dialog 17 when
 * CallBlockUtils.isDialableNumber rejects the stored value.
 */
package com.telledex.punchback.setup;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.telledex.punchback.main.ECBMain;
import com.telledex.punchback.contacts.CallBlockUtils;

final class EnableServiceComponentListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	EnableServiceComponentListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		ComponentName cn = new ComponentName(owner, ECBMain.class);
        owner.getPackageManager().setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // The default here is null, not "123456", so a password that was never set leads to dialog
        // 5.
        String sharePassword = ConfigurationUserSetup.prefs.getString("blockerpassword", null);
        // Whitespace-only values such as "   " count as unset; a value that isDialableNumber
        // accepts opens no dialog.
        if(sharePassword == null||sharePassword.trim().length() == 0)
        {
            owner.showDialog(5);
        }
        else
        {
            if(!CallBlockUtils.isDialableNumber(sharePassword))
            {
                owner.showDialog(17);
            }
        }
	}
}
