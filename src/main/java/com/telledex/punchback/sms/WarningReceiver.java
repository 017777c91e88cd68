package com.telledex.punchback.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Idle timeout warning: shows the warning dialog of the message view.
 */
final class WarningReceiver extends BroadcastReceiver {

	final SMSDisplay display;

	WarningReceiver(SMSDisplay display) {
		this.display = display;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		display.showDialog(1);
	}
}
