package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigFailsafeIgnoreListener implements android.content.DialogInterface.OnClickListener
{

	final Configurationfailsafe owner;

	ConfigFailsafeIgnoreListener(Configurationfailsafe configurationfailsafe) {
		owner = configurationfailsafe;
	}


	/**
	 * The handler is empty: confirming leaves the foreground option switched off.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
