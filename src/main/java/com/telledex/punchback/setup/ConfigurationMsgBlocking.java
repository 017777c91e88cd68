/*
 * Builds the message blocking settings screen in code, in three categories: blocking switches, an
 * automatic reply to blocked senders, and the e-mail account used for forwarding. Helpers from
 * ConfigurationCallBlocking add each checkbox or text editor under its storage key. onPause hands
 * the settings to DeviceUtil.exportPreferences, and Back records RESULT_OK for the caller.
 */
package com.telledex.punchback.setup;

import static com.telledex.punchback.setup.ConfigurationCallBlocking.addCheckBox;
import static com.telledex.punchback.setup.ConfigurationCallBlocking.addEditText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.KeyEvent;

import com.telledex.punchback.contacts.DeviceUtil;

/**
 * Message blocking settings, kept in the "blocker_preference" file under the keys the message
 * receivers and the blacklist screens read.
 */
public class ConfigurationMsgBlocking extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceManager prefMgr = getPreferenceManager();
		// These two calls come before any preference is created, so every checkbox and editor
		// below binds to this file and mode instead of the default preferences file.
		prefMgr.setSharedPreferencesName("blocker_preference");
		prefMgr.setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);

		// The tree is built in memory and only becomes the visible screen through
		// setPreferenceScreen at the end.
		PreferenceScreen root = prefMgr.createPreferenceScreen(this);

		PreferenceCategory blockCategory = new PreferenceCategory(this);
		blockCategory.setTitle("MESSAGE BLOCKING");
		root.addPreference(blockCategory);

		// The arguments are key, default value, title and summary. The keys are what gets stored,
		// so renaming one leaves any value saved under the old key behind.
		addCheckBox(blockCategory, "blacklist_sms", false, "Block Messages Of Blacklist",
				"New blacklist entries block text messages too");
		addCheckBox(blockCategory, "save_blocked_msgs", false, "Save Blocked Messages",
				"Keep blocked messages in the block history");
		addCheckBox(blockCategory, "unknown_mms", false, "Block Unknown Messages",
				"Block messages from numbers that are not in the contacts");
		addCheckBox(blockCategory, "whitelist_contact_msg", false, "Allow Contacts",
				"Messages from any contact pass");
		addCheckBox(blockCategory, "block_notification", false, "Blocked Message Notification",
				"Show a notification when a message is blocked");

		PreferenceCategory responseCategory = new PreferenceCategory(this);
		responseCategory.setTitle("AUTO RESPONSE");
		root.addPreference(responseCategory);

		addCheckBox(responseCategory, "rsp_blocked_sms", false, "Reply To Blocked Messages",
				"Send a text message back to a blocked sender");

		// For the editors a fifth argument sets the input type, which only chooses the keyboard.
		// It does not check what is typed.
		addEditText(responseCategory, "rsp_sms_text", "", "Reply Text",
				"The text sent back to a blocked sender", InputType.TYPE_CLASS_TEXT);
		// "1" is the default reply count, used until the user enters another value.
		addEditText(responseCategory, "resp_sms_text_number", "1", "Number Of Replies",
				"How many times the reply is sent", InputType.TYPE_CLASS_NUMBER);

		// The account that forwards messages by e-mail (SMS blocking mode 7), and its mail server.
		PreferenceCategory emailCategory = new PreferenceCategory(this);
		emailCategory.setTitle("FORWARD BY EMAIL");
		root.addPreference(emailCategory);

		// No defaults: the editors ask for the account until it is set.
		addEditText(emailCategory, "fwder_email_address", null, "Sending Email Address",
				"The account that mails forwarded messages",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// The password variation masks the typed characters.
		addEditText(emailCategory, "fwder_email_password", null, "Sending Email Password",
				"The password of that account", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addEditText(emailCategory, "fwder_email_server", null, "Mail Server (host:port)",
				"The SMTP server of that account", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

		setPreferenceScreen(root);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The export runs on every pause, so changes are handed over each time the user leaves the
		// screen, not only when the activity is destroyed.
		DeviceUtil.exportPreferences(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// As on the monitor screen, only the key-down of Back sets RESULT_OK with an empty Intent,
		// before the default handling runs.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			setResult(Activity.RESULT_OK, new Intent());
		}
		return super.dispatchKeyEvent(event);
	}
}
