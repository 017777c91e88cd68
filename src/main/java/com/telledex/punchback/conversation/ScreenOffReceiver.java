package com.telledex.punchback.conversation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off: closes the private list or thread with result 100, like the idle timeout.
 */
final class ScreenOffReceiver extends BroadcastReceiver {

	final Activity activity;

	ScreenOffReceiver(Activity context) {
		activity = context;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		activity.setResult(100);
		activity.finish();
	}
}
