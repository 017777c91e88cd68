/*
 * Empty dialog button handler for the user setup screen; pressing the button only closes the
 * dialog.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class IgnoreClickListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	IgnoreClickListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
