package com.telledex.punchback.blockingops;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.telledex.punchback.conversation.PrivateListDisplayConversation;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.main.App;
import com.telledex.punchback.main.MainWnd;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.sms.SmsDatabase;

import java.util.ArrayList;
import java.util.Calendar;

public class OutgoingcallReceiver1 extends BroadcastReceiver {

	public OutgoingcallReceiver1() {

	}

	private SmsDatabase smsManager;
	private BlockerDatabase blockerHelper;
	private Cursor blockCursor;
	private Cursor profileCursor;
	private Cursor privateCursor;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String blockerPassword;
	private boolean blockingEnabled = false;
	private String normalizedNumber;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		smsManager = new SmsDatabase(context);
		blockerHelper = new BlockerDatabase(context);
		smsManager.open();
		blockerHelper.open();

		String phoneNumber = intent
				.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

		preferences = context.getSharedPreferences("blocker_preference",
				Context.MODE_MULTI_PROCESS);
		editor = preferences.edit();
		blockerPassword = preferences.getString("blockerpassword", "123456");
		String currPassword = preferences.getString("currpassword", "1234567");
		blockingEnabled = DeviceUtil.isPunchBackServiceRunning(context);
		boolean outgoingunknowcalls = preferences.getBoolean(
				"outgoing_unknow_calls", false);

		if (blockerPassword == null) {
			blockerPassword = "unknown";
		}

		if (phoneNumber == null) {
			smsManager.close();
			blockerHelper.close();
			return;
		}

		// convert phone number to a name if there is a matching contact
		normalizedNumber = CallBlockUtils.getContactDisplayName(phoneNumber, context);

		// If an outgoing call to the Master number was issued
		if (blockerPassword.compareTo(phoneNumber) == 0) {
			setResultData(null);
			editor.putString("erase_number", blockerPassword);
			editor.putBoolean("passwordverified", true);
			editor.apply();

			if (App.getInstance().getAdFree())
			{
	        	Intent startApp = new Intent(this.context, PunchBackSetup.class); 
	        	startApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	this.context.startActivity(startApp);
			}
			else
			{
				// Launch MainWnd activity
				Intent intent1 = new Intent(this.context, MainWnd.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.putExtra("start_from", "outgoingcall_receiver");
				this.context.startActivity(intent1);
			}
		} 
		// If an outgoing call to the Private List number was issued
		else if (currPassword.compareTo(phoneNumber) == 0) {
			setResultData(null);
			Intent sendboxintent = new Intent(this.context,
					PrivateListDisplayConversation.class);
			sendboxintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(sendboxintent);

			editor.putString("erase_number", currPassword);
			editor.apply();
		} 
		// If PunchBack blocking is enabled and if there is a whitelist
		// rule which matches this call, then grant permission to make the call
		else if ((blockingEnabled)
				&& (profileCursor =  blockerHelper.findWhitelistMatch (phoneNumber, normalizedNumber, true, null))!= null) {
			profileCursor.close();
			smsManager.close();
			blockerHelper.close();
			return;
		}
		// If there is an entry in private list that exactly matches the
		// outgoing number (not "fuzzy" matching)
		else if ((blockingEnabled)
				&& (privateCursor = smsManager.findPrivateListEntry(phoneNumber,
						true)) != null) {

			if (privateCursor.getCount() > 0) {

				Calendar localcalendar = Calendar.getInstance();
				int localint1 = (localcalendar.get(1));
				int localint2 = (localcalendar.get(2));
				int localint3 = (localcalendar.get(5));
				int localint4 = (localcalendar.get(11));
				int localint5 = (localcalendar.get(12));

				String string1 = (localint2 + 1) + "-" + localint3 + "-"
						+ localint1 + " " + (twoDigits(localint4) + ":" + twoDigits(localint5));

				String privatenumber = privateCursor
						.getString(privateCursor
								.getColumnIndex("privatenumber"));

				int inboxnewmsg = privateCursor
						.getInt(privateCursor
								.getColumnIndex("inboxnewmsg"));

				boolean indexencrypt = privateCursor
						.getInt(privateCursor
								.getColumnIndex("enabled")) == 1;

				if (indexencrypt) {
					// We need the millisecond value
					long time = System.currentTimeMillis();

					if (preferences.getBoolean("conversation", true))
						smsManager
								.addConversationMessage(privatenumber, context
														.getString(StringIds.outgoing_call_title),
														time, context.getString(StringIds.outgoing_call_body),
														2, 1, inboxnewmsg);
					else
						smsManager.addOutboxMessage(
								privatenumber,
								context.getString(StringIds.outgoing_call_title),
								string1,
								this.context
										.getString(StringIds.outgoing_call_body));
				}
				if (!preferences.getBoolean("keep_phone_log", false)) {
					editor.putString("erase_number", privatenumber);
					editor.apply();
				} else {
					editor.putString("erase_number", null);
					editor.apply();
				}
			}
			privateCursor.close();

		}
		// If there is a blocking rule for the outgoing call
		// which matches this call, then drop the call
		else if ((blockingEnabled)
				&& (blockCursor = blockerHelper.findBlockingRuleForCall(
						phoneNumber, normalizedNumber)) != null) {
			if (blockCursor.getCount() > 0) {
				
				// Check whether the rule blocks outgoing calls
				int block_outgoing_index = blockCursor
						.getColumnIndex("blockoutgoing");
				boolean blockoutgoing = blockCursor
						.getInt(block_outgoing_index) == 1;

				long timestamp = System.currentTimeMillis();
				
				if (blockoutgoing) {
					// Cancel the call setup by setting the
					// phone number to null
					setResultData(null);
					// Write
					// to the blocking event log
					String timestring = CallBlockUtils.getCurrentTimeString();
					blockerHelper.insertDropLog(1,
									timestamp,
									timestring,
									phoneNumber,
									normalizedNumber,
									"outgoing call blocked",
									context);
					// send monitor notification if there is a
					// monitor
	                CallBlockUtils.notifyMonitorEvent (context, timestring, phoneNumber, normalizedNumber, "outgoing call blocked");
				}

				// If erase call log option true
				boolean erase_call_log = preferences.getBoolean("erase_call_log", true);
				if ( erase_call_log) {
					// Mark the phone number for delayed erasure of the call log
					editor.putString("erase_number", phoneNumber);
					editor.apply();
				}
			}
			blockCursor.close();

		}
		else if ((blockingEnabled) && (outgoingunknowcalls == true)
				&& (normalizedNumber == null)) {
			
			// Cancel the call setup by setting
			// the phone number to null
			setResultData(null);

			//Write log of blocked call and send monitor notification
			String timestring = CallBlockUtils.getCurrentTimeString();
			long timestamp = System.currentTimeMillis();
			blockerHelper.insertDropLog(1,
								timestamp,
								timestring,
								phoneNumber,
								normalizedNumber,
								"outgoing call blocked",
								context);
            CallBlockUtils.notifyMonitorEvent (context, timestring, phoneNumber, normalizedNumber, "outgoing call blocked");
			if ( preferences.getBoolean("erase_call_log", true)) {
				editor.putString("erase_number", phoneNumber);
				editor.apply();
			}

		} else if (blockingEnabled) {

			// If there is a profile blocking rule which matches this number,
			// mark it for deletion
			String string1 = CallBlockUtils.getContactDisplayName(phoneNumber, context);
			
			// Get the profile rule manager instance 
			BlockRuleManager ruleManager = App.getInstance().getProfileBlocker();
			
			//Get the latest list of enabled blocking profile rules
			ArrayList<ProfileRule> ruleList = ruleManager.getEnabledRules();
			if (ruleList == null || ruleList.size() == 0 ) {
				smsManager.close();
				blockerHelper.close();
				return;
			}
			
			//Look for a matching rule for this pending call
			ProfileRule rule = ruleManager.findMatchingRule(phoneNumber, ruleList, string1);
			if ( rule != null && rule.getEraseCallLog()) {
				// Mark the phone number for delayed erasure of the call log
				editor.putString("erase_number", phoneNumber);
				editor.apply();
			}
		}
		
		smsManager.close();
		blockerHelper.close();
	}

	/*
	 * Helper function for getting a formatted 2-digit string representing an
	 * integer
	 */
	private static String twoDigits(int value) {
		if (value >= 10)
			return String.valueOf(value);
		else
			return (0 + String.valueOf(value));
	}
}
