/*
 * Click handler for a Configurationfailsafe dialog button. Whatever button id arrives, it sets the
 * owner's setForegroundPref checkbox back to checked.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigFailsafeEnableListener implements android.content.DialogInterface.OnClickListener
{

	final Configurationfailsafe owner;

	ConfigFailsafeEnableListener(Configurationfailsafe configurationfailsafe) {
		owner = configurationfailsafe;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Cancelling the switch-off ticks the foreground option again.
		owner.setForegroundPref.setChecked(true);
	}
}
