/*
 * Dialog button handler that closes the ConfigurationMain activity it was built with; the dialog
 * and the button index it receives are not read.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigurationMainExitListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationMain owner;

	ConfigurationMainExitListener(ConfigurationMain configurationmain) {
		owner = configurationmain;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.finish();
	}
}
