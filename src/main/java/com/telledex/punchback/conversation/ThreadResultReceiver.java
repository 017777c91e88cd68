/*
 * Turns a broadcast's result code into a long toast. RESULT_OK shows the delivered text,
 * RESULT_CANCELED shows the not-delivered text, and any other code shows nothing.
 */
package com.telledex.punchback.conversation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;
import com.telledex.punchback.resources.StringIds;

final class ThreadResultReceiver extends BroadcastReceiver {

	final ConversationThread thread;

	ThreadResultReceiver(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		// The outcome comes from getResultCode, which is set for the broadcast, and not from the
		// intent's extras.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(thread.getBaseContext(),
					StringIds.smsDelivered, Toast.LENGTH_LONG).show();
			break;
		case Activity.RESULT_CANCELED:
			Toast.makeText(thread.getBaseContext(),
					StringIds.smsNotDelivered, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
