/*
 * Empty dialog button handler for the user setup screen; the button press only closes the dialog,
 * with no other effect.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	CancelClickListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
