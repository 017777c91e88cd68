/*
 * Dialog button handler that sets the owner's setForegroundPreference to checked, whichever button
 * index it is given.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class CheckOptionDListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	CheckOptionDListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.setForegroundPreference.setChecked(true);
	}
}
