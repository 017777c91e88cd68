/*
 * Dialog button handler that chooses the next password dialog. It shows dialog 1 when
 * "currpassword" reads as the default "unknown", and dialog 3 when any other password is stored.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ConfigurationPrivateSmsPasswordCheckListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;

	ConfigurationPrivateSmsPasswordCheckListener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String currPassword = ConfigurationPrivateSms.prefs.getString("currpassword", "unknown");
		if ((currPassword == null) || (currPassword.compareTo("unknown") == 0)) {
			owner.showDialog(1);
		} else {
			owner.showDialog(3);
		}
	}
}
