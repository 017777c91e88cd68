/*
 * Dialog button handler that moves on to dialog 1 of the user setup screen, whatever button index
 * it receives.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ShowDialog1Listener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	ShowDialog1Listener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.showDialog(1);
	}
}
