/*
 * Dialog button handler that sets the owner's lgModePreference to checked, whichever button index
 * it receives.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class CheckOptionCListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	CheckOptionCListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.lgModePreference.setChecked(true);
	}
}
