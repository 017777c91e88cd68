/*
 * Call blocking settings screen whose rows all read and write the multi-process
 * "blocker_preference" file through the PreferenceManager. onCreate keeps that file and an editor
 * in static fields. It fills four categories with checkbox and text rows through the static
 * helpers addCheckBox and addEditText. It then makes the tree the screen and ties two text rows to
 * the checkboxes above them. Every pause exports the preferences through DeviceUtil, and Back sets
 * RESULT_OK for the caller. Dialog 1 is an OK-only notice about Block All Calls.
 */
package com.telledex.punchback.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.KeyEvent;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.contacts.DeviceUtil;

/**
 * Call blocking settings. The tree is built in code against the "blocker_preference" file; each
 * key is the one the blocking service reads when it starts.
 */
public class ConfigurationCallBlocking extends PreferenceActivity {

	/**
	 * Static, so each onCreate replaces them; they point at the same file the rows write to.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// MODE_MULTI_PROCESS makes this call recheck the file, so changes written by another
		// process are seen.
		prefs = getApplicationContext().getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		prefsEditor = prefs.edit();

		PreferenceManager prefMgr = getPreferenceManager();
		// Name and mode are set before the screen and rows are created, so the rows persist to
		// "blocker_preference" rather than to the default preferences file.
		prefMgr.setSharedPreferencesName("blocker_preference");
		prefMgr.setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);

		PreferenceScreen root = prefMgr.createPreferenceScreen(this);

		PreferenceCategory blockCategory = new PreferenceCategory(this);
		blockCategory.setTitle("CALL BLOCKING");
		root.addPreference(blockCategory);

		// Keys are the stored names; renaming one here leaves values already saved under the old
		// key unread.
		addCheckBox(blockCategory, "unknow_calls", false, "Block Unknown Calls",
				"Block calls from numbers that are not in the contacts");
		addCheckBox(blockCategory, "private_calls", false, "Block Private Calls",
				"Block calls with a hidden caller id");
		CheckBoxPreference blockAllPreference = addCheckBox(blockCategory, "block_all_call", false,
				"Block All Calls", "Block every call except the white list");
		// Changes to Block All Calls go first through CallBlockingChangeListener, whose return
		// value decides whether the new value is saved.
		blockAllPreference.setOnPreferenceChangeListener(new CallBlockingChangeListener(this));
		addCheckBox(blockCategory, "block_caller_id", false, "Hide My Caller Id",
				"Hide the caller id on calls to blacklisted numbers");

		PreferenceCategory voiceMailCategory = new PreferenceCategory(this);
		voiceMailCategory.setTitle("VOICE MAIL");
		root.addPreference(voiceMailCategory);

		addCheckBox(voiceMailCategory, "no_voice_mail", false, "No Voice Mail",
				"Keep blocked callers out of the voice mail");
		addCheckBox(voiceMailCategory, "no_voice_mail_unknown", false, "No Voice Mail For Unknown",
				"Keep unknown callers out of the voice mail");
		addCheckBox(voiceMailCategory, "all_no_voice_mail", false, "No Voice Mail For All",
				"Keep every blocked call out of the voice mail");

		PreferenceCategory responseCategory = new PreferenceCategory(this);
		responseCategory.setTitle("RESPONSE");
		root.addPreference(responseCategory);

		addCheckBox(responseCategory, "rsp_blocked_call", false, "Reply To Blocked Calls",
				"Send a text message to a blocked caller");
		addEditText(responseCategory, "rsp_call_text", "", "Reply Text",
				"The text sent to a blocked caller", InputType.TYPE_CLASS_TEXT);
		addCheckBox(responseCategory, "allow_pretender", false, "Allow Pretender",
				"Offer the pretender modes when editing a blacklist entry");

		PreferenceCategory timingCategory = new PreferenceCategory(this);
		timingCategory.setTitle("TIMING AND CALL LOG");
		root.addPreference(timingCategory);

		addCheckBox(timingCategory, "erase_call_log", true, "Erase Call Log",
				"Remove blocked calls from the phone's call log");
		// EditTextPreference saves text, so this is stored as a string such as "5000" and must be
		// parsed as a number by whatever reads it.
		addEditText(timingCategory, "erase_call_log_delay", "5000", "Call Log Erase Delay",
				"Milliseconds to wait before the call log entry is removed", InputType.TYPE_CLASS_NUMBER);
		addEditText(timingCategory, "answer_delay", "0", "Answer Delay",
				"Milliseconds to wait before a blocked call is answered", InputType.TYPE_CLASS_NUMBER);
		addEditText(timingCategory, "hangup_delay", "2000", "Hang Up Delay",
				"Milliseconds to wait before a blocked call is hung up", InputType.TYPE_CLASS_NUMBER);

		setPreferenceScreen(root);

		// Dependencies resolve only once the tree is this screen's root.
		findPreference("rsp_call_text").setDependency("rsp_blocked_call");
		// Unticking Erase Call Log greys out the delay row; the key passed must name a preference
		// in this tree, or setDependency throws.
		findPreference("erase_call_log_delay").setDependency("erase_call_log");
	}

	// Also builds the rows of ConfigurationMsgBlocking.
	static CheckBoxPreference addCheckBox(PreferenceCategory category, String key, boolean defaultValue,
			String title, String summary) {
		// Uses the category's context; the default is written only when the key has no stored
		// value yet.
		CheckBoxPreference preference = new CheckBoxPreference(category.getContext());
		preference.setKey(key);
		preference.setDefaultValue(defaultValue);
		preference.setTitle(title);
		preference.setSummary(summary);
		category.addPreference(preference);
		// Returned so a caller can attach a change listener, as onCreate does for block_all_call.
		return preference;
	}

	static void addEditText(PreferenceCategory category, String key, String defaultValue,
			String title, String summary, int inputType) {
		EditTextPreference preference = new EditTextPreference(category.getContext());
		preference.setKey(key);
		preference.setDefaultValue(defaultValue);
		preference.setTitle(title);
		preference.setSummary(summary);
		preference.setDialogTitle(title);
		// TYPE_CLASS_NUMBER limits the keyboard to digits for the delay rows; TYPE_CLASS_TEXT
		// allows free text.
		preference.getEditText().setInputType(inputType);
		category.addPreference(preference);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs after super.onPause on every pause, so the edits of each visit are exported even if
		// the activity is later killed.
		DeviceUtil.exportPreferences(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only id 1 builds a dialog; any other id leaves dialog null.
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialogIcon)
					.setTitle(android.R.string.dialog_alert_title)
					.setMessage("With \"Block All Calls\" on, only the numbers on the white list ring through.")
					.setPositiveButton(android.R.string.ok, new CallBlockingIgnoreClickListener(this))
					.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back sets the result; the event still goes on to super, which
		// finishes the activity, so RESULT_OK is set before that happens.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			setResult(Activity.RESULT_OK, new Intent());
		}
		return super.dispatchKeyEvent(event);
	}
}
