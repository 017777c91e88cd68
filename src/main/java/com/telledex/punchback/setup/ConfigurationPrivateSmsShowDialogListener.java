/*
 * Dialog button handler that shows dialog 3 of its ConfigurationPrivateSms owner; the dialog it
 * came from and the button index are not read.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigurationPrivateSmsShowDialogListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;

	ConfigurationPrivateSmsShowDialogListener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Asks for the current password again.
		owner.showDialog(3);
	}
}
