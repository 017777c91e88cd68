/*
 * Runs two handlers for one button. It first blanks the new and confirm password fields through
 * ConfigurationPrivateSmsClearListener, then runs PrivateSmsDisablePasswordListener with the same
 * dialog and button index.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;

final class ConfigurationPrivateSmsDisablePasswordListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;
	private final View view;

	ConfigurationPrivateSmsDisablePasswordListener(ConfigurationPrivateSms configurationprivatesms, View view) {
		owner = configurationprivatesms;
		this.view = view;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Clearing comes first, so the fields are already empty whatever the second handler does.
		new ConfigurationPrivateSmsClearListener(owner, view).onClick(dialoginterface, i);
		new PrivateSmsDisablePasswordListener(owner).onClick(dialoginterface, i);
	}
}
