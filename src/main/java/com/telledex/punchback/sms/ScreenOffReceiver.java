package com.telledex.punchback.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off: closes the message view with result 100, like the idle timeout.
 */
final class ScreenOffReceiver extends BroadcastReceiver {

	final SMSDisplay display;

	ScreenOffReceiver(SMSDisplay display) {
		this.display = display;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		display.setResult(100);
		display.finish();
	}
}
