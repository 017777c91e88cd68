package com.telledex.punchback.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Idle timeout of the box: closes its screen with result 100, which the screens below pass on.
 */
final class TimeoutReceiver extends BroadcastReceiver {

	final Activity activity;

	TimeoutReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		activity.setResult(100);
		activity.finish();
	}
}
