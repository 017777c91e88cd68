package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigurationPrivateSmsCancelListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;

	ConfigurationPrivateSmsCancelListener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	/**
	 * The handler is empty, so the button only dismisses the dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
