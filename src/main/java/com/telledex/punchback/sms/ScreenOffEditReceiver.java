package com.telledex.punchback.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off: closes the editor with result 100, like the idle timeout.
 */
final class ScreenOffEditReceiver extends BroadcastReceiver {

	final SMSEdit edit;

	ScreenOffEditReceiver(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		edit.setResult(100);
		edit.finish();
	}
}
