/*
 * Builds the monitor settings screen in code rather than from XML. It holds one category with a
 * read-only entry for the blocking service's state and an entry that opens
 * NotificationRingtoneList, and it records RESULT_OK for the caller when Back is pressed.
 */
package com.telledex.punchback.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.telledex.punchback.blockingops.NotificationRingtoneList;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.DeviceUtil;

/**
 * Monitor screen of the beta channel: shows whether the blocking service is running.
 */
public class ConfigurationMonitor extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Neither entry is given a key, so this screen writes nothing to preferences.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		PreferenceCategory category = new PreferenceCategory(this);
		category.setTitle(StringIds.jx);
		root.addPreference(category);

		Preference serviceState = new Preference(this);
		serviceState.setTitle("Blocking Service");
		// The state is read once, in onCreate, and is not refreshed while the screen stays open.
		serviceState.setSummary(DeviceUtil.isPunchBackServiceRunning(this) ? "Running" : "Stopped");
		category.addPreference(serviceState);

		// The sound that CallBlockUtils plays for a monitor event is picked here.
		Preference sound = new Preference(this);
		sound.setTitle("Notification Sound");
		// A preference that has an intent and no click listener starts that activity when tapped.
		sound.setIntent(new Intent(this, NotificationRingtoneList.class));
		category.addPreference(sound);

		setPreferenceScreen(root);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back sets the result, before the default handling runs, so the
		// caller gets RESULT_OK with an empty Intent instead of RESULT_CANCELED.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			setResult(Activity.RESULT_OK, new Intent());
		}
		return super.dispatchKeyEvent(event);
	}
}
