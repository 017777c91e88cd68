/*
 * Lets the user compose and send an SMS, with the number, caller ID and message prefilled from the
 * "number", "callerid" and "passmsg" intent extras. The options menu's Send item reads the edited
 * fields and shows dialog 3 when the number is empty. Otherwise it sends through
 * CallBlockUtils.sendSms, records the message, prefixed with the sms_prefix string, in the
 * database drop log and through CallBlockUtils.saveSentSms, and then finishes. Cancel finishes,
 * and Reset restores number and name to the last stored values and clears the message. The
 * caller-ID label reads "Profile Name" in the profile edition.
 */
package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.CallBlockUtils;

public class BlockerSMSEdit extends Activity {
	private EditText numberEdit, nameEdit, messageEdit;
	/**
	 * These start as empty strings, but a present extras bundle that lacks a key sets the matching
	 * field to null.
	 */
	private String number = "", callerId = "", passMessage = "";
	private SmsManager smsManager;
	private BlockerDatabase database;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.blocker_sms_edit);
		
		numberEdit = (EditText) findViewById(IdRes.sms_number);
		nameEdit = (EditText) findViewById(IdRes.sms_name);
		messageEdit = (EditText) findViewById(IdRes.sms_message);

		database = new BlockerDatabase(this);

		// Change the Caller Id title to Profile name if in some editions
		TextView nameTitle = (TextView) findViewById(IdRes.sms_name_title);
		if(App.getInstance().isProfileEdition())	// Check if it is in the blocking Profile edition
			nameTitle.setText("Profile Name");
		else
			nameTitle.setText(StringIds.caller_id_title);		
		
		// Get extra number info from the caller through intent
		Intent intent = this.getIntent();
		
		if(intent != null) {
			this.extras = intent.getExtras();
			if (extras != null) {
				number = this.extras.getString("number");
				callerId = this.extras.getString("callerid");
				passMessage = this.extras.getString("passmsg");
			}
		}
		
		numberEdit.setText(number);
		nameEdit.setText(callerId);
		messageEdit.setText(passMessage);
		
		smsManager = SmsManager.getDefault();
		
		ScrollView allowScroller = (ScrollView) findViewById(IdRes.allow_scroller);
		ScrollView blockScroller = (ScrollView) findViewById(IdRes.block_scroller);
		
		// Each scroller gets its own touch listener class, built with this activity.
		allowScroller.setOnTouchListener(new BlockerSMSEditAllowTouchListener(this));
		blockScroller.setOnTouchListener(new BlockerSMSEditBlockTouchListener(this));
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog dialog = null;

		switch (id) {
			case 3:
				dialog = new AlertDialog.Builder(this).setTitle(StringIds.alert_title)
						.setMessage(StringIds.empty_number_message).setIcon(DrawableRes.dialog_icon)
						.setPositiveButton(StringIds.confirm_button,
								new BlockerSMSEditFinishListener(this))
						.setNegativeButton(android.R.string.cancel, new BlockerSMSEditCancelListener(this))						
						.create();
				break;
		}

		return dialog;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 1, 2 and 3 are the cases handled in onMenuItemSelected.
		menu.add(0, 1, 0, StringIds.menu_send)
				.setIcon(DrawableRes.menu_send);
		menu.add(0, 2, 0, android.R.string.cancel).setIcon(
				DrawableRes.menu_cancel);
		menu.add(0, 3, 0, StringIds.menu_reset).setIcon(
				DrawableRes.menu_reset);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
			case 1:
				// Send the SMS to the current editing number
				number = numberEdit.getText().toString();
				callerId = nameEdit.getText().toString();
				
				// Only an exactly empty string is rejected; a number made only of spaces goes on
				// to sending.
				if (number.compareTo("") == 0) {
					showDialog(3);
				} else {
					String smsContent = messageEdit.getText().toString();

					CallBlockUtils.sendSms(number, smsContent, 1);

					// The log gets both a formatted date string and the current time in
					// milliseconds.
					String date = CallBlockUtils.getCurrentDate();
					long unixDate = System.currentTimeMillis();
					// The database is opened only around the write and closed right after it.
					database.open();
					database.insertDropLog(0, unixDate, date, number, callerId, this
							.getString(StringIds.sms_prefix)
							+ smsContent, this);
					CallBlockUtils.saveSentSms(this, date, number, callerId, this
							.getString(StringIds.sms_prefix)
							+ smsContent);
					database.close();
					
					this.finish();
				}				
				// Send returns true directly, so super.onMenuItemSelected runs only for Cancel,
				// Reset and unknown items.
				return true;

			case 2:
				this.finish();
				break;
			
			case 3:
				
				// Reset keeps the number and name from the intent or the last Send attempt and
				// clears only the message.
				numberEdit.setText(number);
				nameEdit.setText(callerId);
				messageEdit.setText("");
				
				break;

			default:
				break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
