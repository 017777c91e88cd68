package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigurationPrivateSmsIgnoreListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;

	ConfigurationPrivateSmsIgnoreListener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	/**
	 * The handler is empty, so the button only dismisses the usage notice.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
