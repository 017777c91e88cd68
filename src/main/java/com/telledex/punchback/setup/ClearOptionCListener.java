/*
 * Dialog button handler that sets the owner's lgModePreference to unchecked, whichever button
 * index it receives.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ClearOptionCListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	ClearOptionCListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.lgModePreference.setChecked(false);
	}
}
