/*
 * Receives a broadcast carrying the telephony state and the incoming number, and forwards both to
 * PunchBackIntentService. Forwarding happens only when the "fail_safe" and "manualstarted"
 * preferences are both true; otherwise the broadcast has no further effect.
 */
package com.telledex.punchback.blockingops;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class AutoAnswerReceiver	extends BroadcastReceiver
{
	private static final String TAG = AutoAnswerReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.getSystemService(Context.TELEPHONY_SERVICE);
		SharedPreferences prefs = context.getSharedPreferences("blocker_preference",
				Context.MODE_MULTI_PROCESS);
		
		boolean fail_safe = prefs.getBoolean("fail_safe", false);
		boolean manualstarted = prefs.getBoolean("manualstarted", false);

		// If the broadcast has no state extra this is null and is forwarded unchanged.
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		// A null or empty number is forwarded as "unknown", so the service always receives a
		// non-empty number extra.
		if(incomingNumber == null || incomingNumber.length() == 0) {
			incomingNumber = "unknown";
		}
		
		// Hand the call to the blocking service when fail-safe mode was started manually
		if(fail_safe && manualstarted) {
			Intent service = new Intent(context, PunchBackIntentService.class);
			service.putExtra("number", incomingNumber);
			service.putExtra("state", state);
			context.startService(service);	        			
		}

	}

}
