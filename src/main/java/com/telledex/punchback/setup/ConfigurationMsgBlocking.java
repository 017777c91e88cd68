package com.telledex.punchback.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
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
		prefMgr.setSharedPreferencesName("blocker_preference");
		prefMgr.setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);

		PreferenceScreen root = prefMgr.createPreferenceScreen(this);

		PreferenceCategory blockCategory = new PreferenceCategory(this);
		blockCategory.setTitle("MESSAGE BLOCKING");
		root.addPreference(blockCategory);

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

		EditTextPreference responseText = new EditTextPreference(this);
		responseText.setKey("rsp_sms_text");
		responseText.setDefaultValue("");
		responseText.setTitle("Reply Text");
		responseText.setSummary("The text sent back to a blocked sender");
		responseText.setDialogTitle("Reply Text");
		responseCategory.addPreference(responseText);

		EditTextPreference responseNumber = new EditTextPreference(this);
		responseNumber.setKey("resp_sms_text_number");
		responseNumber.setDefaultValue("1");
		responseNumber.setTitle("Number Of Replies");
		responseNumber.setSummary("How many times the reply is sent");
		responseNumber.setDialogTitle("Number Of Replies");
		responseNumber.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		responseCategory.addPreference(responseNumber);

		// The account that forwards messages by e-mail (SMS blocking mode 7), and its mail server.
		PreferenceCategory emailCategory = new PreferenceCategory(this);
		emailCategory.setTitle("FORWARD BY EMAIL");
		root.addPreference(emailCategory);

		addEditText(emailCategory, "fwder_email_address", "Sending Email Address",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		addEditText(emailCategory, "fwder_email_password", "Sending Email Password",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addEditText(emailCategory, "fwder_email_server", "Mail Server (host:port)",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

		setPreferenceScreen(root);
	}

	private void addEditText(PreferenceCategory category, String key, String title, int inputType) {
		EditTextPreference preference = new EditTextPreference(this);
		preference.setKey(key);
		preference.setTitle(title);
		preference.setDialogTitle(title);
		preference.getEditText().setInputType(inputType);
		category.addPreference(preference);
	}

	private void addCheckBox(PreferenceCategory category, String key, boolean defaultValue,
			String title, String summary) {
		CheckBoxPreference preference = new CheckBoxPreference(this);
		preference.setKey(key);
		preference.setDefaultValue(defaultValue);
		preference.setTitle(title);
		preference.setSummary(summary);
		category.addPreference(preference);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DeviceUtil.exportPreferences(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			setResult(Activity.RESULT_OK, new Intent());
		}
		return super.dispatchKeyEvent(event);
	}
}
