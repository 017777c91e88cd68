/*
 * Dialog button handler that moves on to dialog 1 of the private SMS screen, whichever button
 * index it receives.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class PrivateSmsShowDialog1Listener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;

	PrivateSmsShowDialog1Listener(ConfigurationPrivateSms configurationprivatesms) {
		owner = configurationprivatesms;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.showDialog(1);
	}
}
