/*
 * Turns the result code of a sent-SMS broadcast into a long toast naming the outcome. The outcome
 * is read from the receiver's result code rather than from the intent.
 */
package com.telledex.punchback.conversation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;
import com.telledex.punchback.resources.StringIds;

final class SmsSendResultReceiver extends BroadcastReceiver {

	final ConversationThread thread;

	SmsSendResultReceiver(ConversationThread context) {
		thread = context;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		// RESULT_OK shows the sent text, and each of the four SmsManager error codes shows its own
		// text; any other code shows nothing.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			// Toasts use the thread's base context rather than the context passed to onReceive.
			Toast.makeText(thread.getBaseContext(),
					StringIds.smsSent, Toast.LENGTH_LONG).show();
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Toast.makeText(thread.getBaseContext(), StringIds.smsGenericFailure,
					Toast.LENGTH_LONG).show();
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(thread.getBaseContext(), StringIds.smsRadioOff,
					Toast.LENGTH_LONG).show();
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(thread.getBaseContext(), StringIds.smsNullPdu,
					Toast.LENGTH_LONG).show();
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(thread.getBaseContext(), StringIds.smsNoService,
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
