/*
 * Dialog button handler that moves on to dialog 3 of the user setup screen, whatever button index
 * it receives.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ShowDialog3Listener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	ShowDialog3Listener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.showDialog(3);
	}
}
