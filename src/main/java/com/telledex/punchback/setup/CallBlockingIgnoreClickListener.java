/*
 * Dialog button handler for the call-blocking screen that does nothing, so pressing the button
 * only closes the dialog.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class CallBlockingIgnoreClickListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationCallBlocking owner;

	CallBlockingIgnoreClickListener(ConfigurationCallBlocking configurationcallblocking) {
		owner = configurationcallblocking;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
