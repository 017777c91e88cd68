package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigFailsafeDismissListener implements android.content.DialogInterface.OnClickListener
{

	final Configurationfailsafe owner;

	ConfigFailsafeDismissListener(Configurationfailsafe configurationfailsafe) {
		owner = configurationfailsafe;
	}


	/**
	 * The handler is empty, so the button only dismisses the safe-call notice.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
