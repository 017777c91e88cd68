/*
 * Dialog button handler bound to an SMSDisplay; its click does nothing, so pressing the button
 * only lets the dialog close itself.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class DisplayCancelListener implements DialogInterface.OnClickListener {
	final SMSDisplay display;

	DisplayCancelListener(SMSDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
