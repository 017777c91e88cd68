/*
 * Picks which user-setup dialog to open from the stored blocker password: dialog 3 when a
 * non-default password is set, dialog 1 when it is still the default.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class CheckDefaultPasswordClickListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	CheckDefaultPasswordClickListener(ConfigurationUserSetup onfigurationusersetup) {
		owner = onfigurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        String sharedPassword = ConfigurationUserSetup.prefs.getString("blockerpassword", "123456");
        // The test reduces to "non-null and not equal to "123456"". For example, a stored "4321"
        // opens dialog 3, while a missing key falls back to "123456" and opens dialog 1.
        if (sharedPassword != null && (sharedPassword == null || sharedPassword.compareTo("123456")!=0))
        {
            owner.showDialog(3);
        }
       else
        {
            owner.showDialog(1);
        }
	}
}
