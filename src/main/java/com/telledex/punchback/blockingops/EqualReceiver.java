package com.telledex.punchback.blockingops;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telledex.punchback.main.MainWnd;
import com.telledex.punchback.smsstart.PrivateSMSBoxStart;

public class EqualReceiver extends BroadcastReceiver {
	private static final String TAG = EqualReceiver.class.getSimpleName();
	private Context context;

	public EqualReceiver() {

	}

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		final String phoneNumber = intent.getStringExtra("equal");
		preferences = context.getSharedPreferences("blocker_preference",
				Context.MODE_MULTI_PROCESS);
		editor = preferences.edit();

		// The master password followed by "1" starts the service, followed by "0" stops it
		String blockerPassword = preferences.getString("blockerpassword", null);
		String startPassword = blockerPassword + "1";
		String stopPassword = blockerPassword + "0";

		String currPassword = preferences.getString("currpassword", null);
		conversationEnabled = preferences.getBoolean("conversation", true);

		if ((phoneNumber != null) && (blockerPassword != null)
				&& (blockerPassword.compareTo(phoneNumber) == 0)) {
			Intent startIntent = new Intent(this.context, MainWnd.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startIntent.putExtra("start_from", "equal_receiver");
			this.context.startActivity(startIntent);
			Intent verified = new Intent("a0softus.calculator.result.verified");
			this.context.sendBroadcast(verified);
			editor.putBoolean("passwordverified", true);
			editor.apply();
		} else if ((phoneNumber != null) && (currPassword != null)
				&& (currPassword.compareTo(phoneNumber) == 0)) {
			Intent startIntent = new Intent(this.context,
					PrivateSMSBoxStart.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startIntent.putExtra("start_from", "equal_receiver");
			this.context.startActivity(startIntent);
			Intent verified = new Intent("a0softus.calculator.result.verified");
			this.context.sendBroadcast(verified);
			editor.putBoolean("passwordverified", true);
			editor.apply();
		} else if ((phoneNumber != null) && (startPassword != null)
				&& (startPassword.compareTo(phoneNumber) == 0)) {
			Intent startServiceIntent2 = new Intent(context,
					PunchBackService.class);
			startServiceIntent2.putExtra("source", "equalreceiver");
			context.startService(startServiceIntent2);

		} else if ((phoneNumber != null) && (stopPassword != null)
				&& (stopPassword.compareTo(phoneNumber) == 0)) {
			Intent startServiceIntent = new Intent(context,
					PunchBackService.class);
			startServiceIntent.putExtra("source", "bootreceiver");
			context.stopService(startServiceIntent);
		}
	}

	private boolean conversationEnabled;
}
