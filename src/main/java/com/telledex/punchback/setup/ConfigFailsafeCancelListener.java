package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigFailsafeCancelListener implements android.content.DialogInterface.OnClickListener
{

	final Configurationfailsafe owner;

	ConfigFailsafeCancelListener(Configurationfailsafe configurationfailsafe) {
		owner = configurationfailsafe;
	}


	/**
	 * The handler is empty, so the button only dismisses the start-on-boot notice.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
