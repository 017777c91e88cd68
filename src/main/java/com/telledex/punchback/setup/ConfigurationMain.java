/*
 * Builds the app's main settings list, where each entry opens another configuration activity, and
 * moves the shared "blocker_preference" store to and from a "name:value" text file. onCreate picks
 * which entries to show from the kid-mode and beta flags on App and from stored preferences. When
 * the private SMS entry is hidden, dispatchKeyEvent lets one chosen hardware key open that screen
 * instead, going through the password dialog that onCreateDialog builds when a password is
 * enabled. The static import methods parse the text file into the same store that exportSettings
 * dumps to Settings.txt, so an exported file can be read back in, and every method opens the store
 * in multi-process mode.
 */
package com.telledex.punchback.setup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.telledex.punchback.crashreport.CrashReporter;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.FileHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;

/**
 * In this Class, all the Configuration changes are managed
 *
 */
public class ConfigurationMain extends PreferenceActivity {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; an id with no case there
	 * gives a null dialog.
	 */
	private static final int DIALOG_PASSWORD = 5;
	private static final int DIALOG_FINISH = 6;

	/**
	 * Set only when kid mode is off, so it stays null in kid mode.
	 */
	PreferenceScreen privateSmsScreen;
	private PreferenceCategory category;

	/**
	 * Initializes the PreferenceManager and configures the Preferences
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences("blocker_preference", MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		// Pointing the PreferenceManager at the same file and mode as the direct
		// getSharedPreferences calls makes this screen read and write the store the import and
		// export methods use.
		PreferenceManager prefMgr = this.getPreferenceManager();
		prefMgr.setSharedPreferencesName("blocker_preference");
		prefMgr.setSharedPreferencesMode(MODE_MULTI_PROCESS);

		SharedPreferences prefs_check = this.getSharedPreferences("blocker_preference",
				MODE_MULTI_PROCESS);

		PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);

		// Create the first category
		category = new PreferenceCategory(this);
		category.setTitle(StringIds.lv);
		root.addPreference(category);

		PreferenceScreen preferenceScreen1 = this.getPreferenceManager().createPreferenceScreen(this);
		preferenceScreen1.setIntent(new Intent(this, ConfigurationUserSetup.class));
		preferenceScreen1.setTitle(StringIds.hN);
		preferenceScreen1.setSummary(StringIds.hO);
		category.addPreference(preferenceScreen1);

		PreferenceScreen preferenceScreen2 = this.getPreferenceManager().createPreferenceScreen(this);
		preferenceScreen2.setIntent(new Intent(this, ConfigurationCallBlocking.class));
		preferenceScreen2.setTitle(StringIds.hk);
		preferenceScreen2.setSummary(StringIds.hm);
		category.addPreference(preferenceScreen2);

		// In kid mode only the first two entries are added, so the private SMS, profile, backup
		// and monitor screens cannot be reached from this list.
		if (!App.getInstance().getKidMode()) {
			PreferenceScreen preferenceScreen7 = this.getPreferenceManager().createPreferenceScreen(this);
			preferenceScreen7.setIntent(new Intent(this, ConfigurationMsgBlocking.class));
			preferenceScreen7.setTitle(StringIds.jD);
			preferenceScreen7.setSummary(StringIds.jE);
			category.addPreference(preferenceScreen7);

			privateSmsScreen = this.getPreferenceManager().createPreferenceScreen(this);
			// With "enablepassword" set the entry gets a click listener instead of an intent, so
			// opening the private SMS screen can go through a check first; the choice is made once
			// here and is not refreshed until the activity is created again.
			if ((prefs_check != null) && prefs_check.getBoolean("enablepassword", false)) {
				privateSmsScreen.setOnPreferenceClickListener(new ConfigurationMainDialogClickListener(this));
			} else {
				Intent privateSMSIntent = new Intent(this, ConfigurationPrivateSms.class);
				privateSmsScreen.setIntent(privateSMSIntent);
			}

			privateSmsScreen.setTitle(StringIds.kB);
			privateSmsScreen.setSummary(StringIds.kC);

			// Add the screen icon depending on the configuration
			if ((prefs_check != null) && !prefs_check.getBoolean("hide_icon", false)) {
				// With "hide_icon" true the screen is built but never added, which leaves the
				// hardware key in dispatchKeyEvent as the way in from here.
				category.addPreference(privateSmsScreen);
			}

			PreferenceScreen preferenceScreen5 = this.getPreferenceManager().createPreferenceScreen(this);
			preferenceScreen5.setIntent(new Intent(this, ConfigurationProfile.class));
			preferenceScreen5.setTitle(StringIds.kH);
			preferenceScreen5.setSummary(StringIds.kI);
			category.addPreference(preferenceScreen5);

			PreferenceScreen backupScreen = this.getPreferenceManager().createPreferenceScreen(this);
			backupScreen.setIntent(new Intent(this, com.telledex.punchback.dropbox.DropboxMain.class));
			backupScreen.setTitle(StringIds.dropbox_settings_title);
			backupScreen.setSummary(StringIds.dropbox_settings_summary);
			category.addPreference(backupScreen);

			// The monitor entry is added only on the beta channel and only outside kid mode, since
			// it sits inside the block above.
			if (App.getInstance().getBetaChannel()) {
				PreferenceScreen preferenceScreen99 = this.getPreferenceManager().createPreferenceScreen(this);
				preferenceScreen99.setIntent(new Intent(this, ConfigurationMonitor.class));
				preferenceScreen99.setTitle(StringIds.jx);
				preferenceScreen99.setSummary(StringIds.jy);
				category.addPreference(preferenceScreen99);
			}

		}

		// The entries are built in code rather than from XML, and the finished root replaces any
		// earlier screen.
		this.setPreferenceScreen(root);

		// The crash reporter is installed only when "debug_log" is true; it defaults to false.
		if (prefs.getBoolean("debug_log", false)) {
			CrashReporter.install(this);
		}

		// The toast appears on every onCreate, including when the activity is recreated after a
		// configuration change.
		final Context context2 = this;
		int text2 = StringIds.lh;
		int duration2 = Toast.LENGTH_LONG;
		Toast toast2 = Toast.makeText(context2, text2, duration2);
		toast2.show();

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Preferences are read again for each key event, so a change made in another screen or process
	 * takes effect on the next key press. Only ACTION_DOWN events of the four chosen keys are
	 * consumed; every other event, including the key-up of a matching key, goes on to the
	 * superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {

		// try to open the configuration for private sms
		
		SharedPreferences prefs = this.getSharedPreferences("blocker_preference",
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();

		boolean hide_icon = prefs.getBoolean("hide_icon", false);
		boolean enablepassword = prefs.getBoolean("enablepassword", false);
		String mailboxstartselection = "unknown";
		// With "hide_icon" false the selection stays "unknown", which matches no case below, so no
		// key opens the screen. With it true and nothing stored it defaults to "menu", so a Menu
		// key press opens it.
		if (hide_icon) {
			mailboxstartselection = prefs.getString("mailboxstartselection", "menu");
		}
		final Intent pref_private_sms = new Intent(this, ConfigurationPrivateSms.class);

		// When the back button is pressed, set result as "ok"
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The Back key only records RESULT_OK for the caller and is not consumed, so the
			// superclass still handles it and closes the activity.
			Intent i = new Intent();
			setResult(RESULT_OK, i);
		} else
		if ((event.getKeyCode() == KeyEvent.KEYCODE_CAMERA) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: with hide_icon true and "mailboxstartselection" set to "camera", a camera
			// key press either shows the password dialog or starts the private SMS activity with
			// request code 0, and returns true so nothing else reacts to it.
			if (hide_icon && (mailboxstartselection.compareTo("camera") == 0)) {
				if (enablepassword) {
					showDialog(DIALOG_PASSWORD);
				} else {
					this.startActivityForResult(pref_private_sms, 0);
				}
				return true;
			}

		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (hide_icon && (mailboxstartselection.compareTo("volumeup") == 0)) {
				if (enablepassword) {
					showDialog(DIALOG_PASSWORD);
				} else {
					this.startActivityForResult(pref_private_sms, 0);
				}
				return true;
			}

		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (hide_icon && (mailboxstartselection.compareTo("volumedown") == 0)) {
				if (enablepassword) {
					showDialog(DIALOG_PASSWORD);
				} else {
					this.startActivityForResult(pref_private_sms, 0);
				}
				return true;
			}

		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (hide_icon && (mailboxstartselection.compareTo("search") == 0)) {
				if (enablepassword) {
					showDialog(DIALOG_PASSWORD);
				} else {
					this.startActivityForResult(pref_private_sms, 0);
				}
				return true;
			}

		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (hide_icon && (mailboxstartselection.compareTo("menu") == 0)) {
				if (enablepassword) {
					showDialog(DIALOG_PASSWORD);
				} else {
					this.startActivityForResult(pref_private_sms, 0);
				}
				return true;
			}

		}

		// Keys that do not match the stored selection fall through to normal handling.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The layout is inflated with no parent because an AlertDialog gives its custom view its own
	 * container.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		LayoutInflater factory = null;
		AlertDialog.Builder dialogBuilder = null;
		View textEntryView = null;

		// Android's managed-dialog mechanism calls this only the first time an id is shown and
		// reuses the result afterwards, so the same password view, with any text typed into it, is
		// kept between showings.
		switch (id) {
		case DIALOG_PASSWORD: {
			factory = LayoutInflater.from(this);
			textEntryView = factory.inflate(LayoutRes.ar, null);
			dialogBuilder = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.b)
					.setTitle(StringIds.bK)
					.setView(textEntryView)
					.setPositiveButton(android.R.string.ok,
							new ConfigurationMainPasswordCheckListener(this, textEntryView))
					.setNegativeButton(android.R.string.cancel, new ConfigurationMainExitListener(this));
			dialog = dialogBuilder.create();
			break;
		}
		case DIALOG_FINISH: {
			dialogBuilder = new AlertDialog.Builder(this).setIcon(DrawableRes.b).setTitle(StringIds.be)
					.setMessage(StringIds.bL)
					.setPositiveButton(android.R.string.ok, new ConfigurationMainFinishListener(this));
			dialog = dialogBuilder.create();
			break;
		}
		}
		return dialog;
	}

	/**
	 * Reads a given file of "name:value" lines into the store and returns false if any read or
	 * parse fails; a null file does nothing and returns true. Example lines: "widget_id:7" stores
	 * int 7, "enablepassword:TRUE" stores boolean true, "note:a:b" stores the String "a:b", and a
	 * line with no ':' is skipped.
	 */
	public static boolean importSettingsFile(final Context context, File settingsFile) {

		boolean result = true;
		SharedPreferences prefs = context.getSharedPreferences("blocker_preference",
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();

		try {
			// Settings file given?
			if (settingsFile != null) {
				// Open the file
				BufferedReader bufferedReader = new BufferedReader(new FileReader(settingsFile));
				// The reader is closed in the finally block, whether the loop ends normally or
				// throws.
				try {
				String line2;
				// Read the file until the end
				while ((line2 = bufferedReader.readLine()) != null) {
					// Only the first ':' separates the name, so a value may itself hold ':' or be empty.
					String values[] = line2.split(":", 2);
					// If the line contains the name and the value, proceed working it
					if ((values.length >= 2) && (values[0] != null) && (values[1] != null)) {
						// Fill preferences accordingly
						if (values[0].compareToIgnoreCase("widget_id") == 0) {
							// A listed key with a non-numeric value, such as "widget_id:abc" or
							// "widget_id:true", makes parseInt throw. That exception leaves the
							// loop before apply is reached, so no line from the file is saved and
							// the method returns false.
							int value = Integer.parseInt(values[1]);
							// Save the new value
							editor.putInt(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("opennings") == 0) {
							int value = Integer.parseInt(values[1]);
							// Save the new value
							editor.putInt(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("license_check_success") == 0) {
							int value = Integer.parseInt(values[1]);
							// Save the new value
							editor.putInt(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("license_check_fails") == 0) {
							int value = Integer.parseInt(values[1]);
							// Save the new value
							editor.putInt(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("matched") == 0) {
							int value = Integer.parseInt(values[1]);
							// Save the new value
							editor.putInt(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("blacklistsortingmode") == 0) {
							int value = Integer.parseInt(values[1]);
							// Save the new value
							editor.putInt(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("currentfilter") == 0) {
							int value = Integer.parseInt(values[1]);
							// Save the new value
							editor.putInt(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("remainingdays") == 0) {
							int value = Integer.parseInt(values[1]);
							// Save the new value
							editor.putInt(values[0], value);
							continue;
						}
						// Ring state the blocking service saves before it silences the phone
						if ((values[0].compareTo("mOriginalRing") == 0)
								|| (values[0].compareTo("mOriginalRingLevel") == 0)
								|| (values[0].compareTo("mOriginalVibrate") == 0)) {
							// Unlike the keys above, these names and the two long keys below are
							// matched case-sensitively. The keys above are compared ignoring case
							// but stored under the file's own spelling, so "WIDGET_ID:7" is saved
							// under "WIDGET_ID".
							editor.putInt(values[0], Integer.parseInt(values[1]));
							continue;
						}
						// ***********************************************************
						// Fill preferences with data types different than int
						
						if (values[0].compareToIgnoreCase("msg_last_move_date") == 0) {
							long value = Long.parseLong(values[1]);
							// Save the new value
							editor.putLong(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("test1") == 0) {
							long value = Long.parseLong(values[1]);
							// Save the new value
							editor.putLong(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("last_sms_log_time_stamp") == 0) {
							long value = Long.parseLong(values[1]);
							// Save the new value
							editor.putLong(values[0], value);
							continue;
						}
						if (values[0].compareToIgnoreCase("starttime") == 0) {
							long value = Long.parseLong(values[1]);
							// Save the new value
							editor.putLong(values[0], value);
							continue;
						}
						// Profile and group the blocking service has selected
						if ((values[0].compareTo("selectedprofile") == 0)
								|| (values[0].compareTo("selectedgroup") == 0)) {
							editor.putLong(values[0], Long.parseLong(values[1]));
							continue;
						}

						// ***********************************************************
						// Boolean values
						// Is the value true?
						if (values[1].compareToIgnoreCase("true") == 0) {
							// Save the new value
							editor.putBoolean(values[0], true);
							continue;
						}
						// Is the value false?
						if (values[1].compareToIgnoreCase("false") == 0) {
							// Save the new value
							editor.putBoolean(values[0], false);
							continue;
						}
						// In this point, the field must be a String
						editor.putString(values[0], values[1]);
					}
				}
				// All edits are applied together, and only after every line has been read without
				// an exception.
				editor.apply();
				} finally {
				bufferedReader.close();
				}
			}
		} catch (Exception ex) {
			// Any failure, from opening the file to parsing a number, is reported only through the
			// false return value.
			result = false;
		}

		return result;
	}

	/**
	 * Import the settings from SDCARD
	 * 
	 * @param context
	 *            Activity
	 * @return [boolean] If the process finished correctly or not
	 */
	public static boolean importSettingsFromStorage(final Context context) {

		// Works like importSettingsFile, but on Settings.txt in the app's storage folder, and
		// returns true without changes when the folder is null or the file does not exist.
		boolean result = true;
		SharedPreferences prefs = context.getSharedPreferences("blocker_preference",
				MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();

		// The folder of the settings file
		File settingsFile = null;
		// Only this null check uses the external storage directory; the file path itself comes
		// from FileHelper.getStorageFile.
		File settingsFileFolder = Environment.getExternalStorageDirectory();
		try {
			// Storage folder available?
			if (settingsFileFolder != null) {
				// The filename
				settingsFile = FileHelper.getStorageFile("/com.telledex.punchback/", "Settings.txt");
				// If the file exists, continue
				if ((settingsFile != null) && settingsFile.exists()) {
					// Open the file
					BufferedReader bufferedReader = new BufferedReader(new FileReader(settingsFile));
					try {
					String line2;
					// Read the file until the end
					while ((line2 = bufferedReader.readLine()) != null) {
						// Only the first ':' separates the name, so a value may itself hold ':' or be empty.
						String values[] = line2.split(":", 2);
						// If the line contains the name and the value, proceed working it
						if ((values.length >= 2) && (values[0] != null) && (values[1] != null)) {
							// Fill preferences accordingly
							if (values[0].compareToIgnoreCase("widget_id") == 0) {
								int value = Integer.parseInt(values[1]);
								// Save the new value
								editor.putInt(values[0], value);
								continue;
							}
							if (values[0].compareToIgnoreCase("opennings") == 0) {
								int value = Integer.parseInt(values[1]);
								// Save the new value
								editor.putInt(values[0], value);
								continue;
							}
							if (values[0].compareToIgnoreCase("license_check_success") == 0) {
								int value = Integer.parseInt(values[1]);
								// Save the new value
								editor.putInt(values[0], value);
								continue;
							}
							if (values[0].compareToIgnoreCase("license_check_fails") == 0) {
								int value = Integer.parseInt(values[1]);
								// Save the new value
								editor.putInt(values[0], value);
								continue;
							}
							if (values[0].compareToIgnoreCase("matched") == 0) {
								int value = Integer.parseInt(values[1]);
								// Save the new value
								editor.putInt(values[0], value);
								continue;
							}
							if (values[0].compareToIgnoreCase("blacklistsortingmode") == 0) {
								int value = Integer.parseInt(values[1]);
								// Save the new value
								editor.putInt(values[0], value);
								continue;
							}
							if (values[0].compareToIgnoreCase("currentfilter") == 0) {
								int value = Integer.parseInt(values[1]);
								// Save the new value
								editor.putInt(values[0], value);
								continue;
							}
							// Ring state the blocking service saves before it silences the phone
							if ((values[0].compareTo("mOriginalRing") == 0)
									|| (values[0].compareTo("mOriginalRingLevel") == 0)
									|| (values[0].compareTo("mOriginalVibrate") == 0)) {
								editor.putInt(values[0], Integer.parseInt(values[1]));
								continue;
							}
							// ***********************************************************
							// Fill preferences with data types different than int
							if (values[0].compareToIgnoreCase("msg_last_move_date") == 0) {
								long value = Long.parseLong(values[1]);
								// Save the new value
								editor.putLong(values[0], value);
								continue;
							}
							if (values[0].compareToIgnoreCase("test1") == 0) {
								long value = Long.parseLong(values[1]);
								// Save the new value
								editor.putLong(values[0], value);
								continue;
							}
							if (values[0].compareToIgnoreCase("last_sms_log_time_stamp") == 0) {
								long value = Long.parseLong(values[1]);
								// Save the new value
								editor.putLong(values[0], value);
								continue;
							}
							// Profile and group the blocking service has selected
							if ((values[0].compareTo("selectedprofile") == 0)
									|| (values[0].compareTo("selectedgroup") == 0)) {
								// This list has no "remainingdays" or "starttime" cases, so here
								// those keys are typed by their text like any unlisted key:
								// "starttime:5" would be stored as the String "5".
								editor.putLong(values[0], Long.parseLong(values[1]));
								continue;
							}

							// ***********************************************************
							// Boolean values
							// Is the value true?
							if (values[1].compareToIgnoreCase("true") == 0) {
								// Save the new value
								editor.putBoolean(values[0], true);
								continue;
							}
							// Is the value false?
							if (values[1].compareToIgnoreCase("false") == 0) {
								// Save the new value
								editor.putBoolean(values[0], false);
								continue;
							}
							// In this point, the field must be a String
							editor.putString(values[0], values[1]);
						}
					}
					// As in importSettingsFile, a parse error thrown in the loop skips this call,
					// so the store is left as it was.
					editor.apply();
					} finally {
					bufferedReader.close();
					}
				}
			}
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	/**
	 * Writes device details followed by every stored preference to Settings.txt and returns that
	 * file, or null if any step throws.
	 */
	public static File exportSettings(final Context context) {

		SharedPreferences prefs = context.getSharedPreferences("blocker_preference",
				MODE_MULTI_PROCESS);
		// The file where we keep the settings
		File settingsFile = FileHelper.getStorageFile("/com.telledex.punchback/", "Settings.txt");
		// The writer is created first, so the file is opened before any of the values below are
		// gathered.
		try {
			// File output stream
			BufferedWriter fileOutputStream = new BufferedWriter(new FileWriter(settingsFile));
			String newLine = "";

			String app_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			int app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

			context.getSystemService(Context.TELEPHONY_SERVICE);

			long version = prefs.getLong("test1", 0);
			String test2 = prefs.getString("test2", null);
			String test3 = prefs.getString("test3", null);
			String androidDefaultSMS = "N/A";
			boolean vendor = false;

			String packageName = App.getInstance().getPackageName();
			// The default SMS package is queried only on KitKat or later; on older systems the
			// line reads "N/A".
			if (App.getInstance().getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
				androidDefaultSMS = Telephony.Sms.getDefaultSmsPackage(context);
			}
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			// vendor becomes true only when the package's flags include FLAG_DEBUGGABLE.
			if ((info.flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				vendor = true;

			// Add all the settings data to the String
			newLine += "Manufacturer:" + Build.MANUFACTURER + "\n";
			newLine += "Phone Model:" + Build.MODEL + "\n";
			newLine += "Product:" + Build.PRODUCT + "\n";
			newLine += "Android vendor:" + vendor + "\n";
			// Built from three stored preferences rather than from Build; with none stored it
			// reads "null.0.null".
			newLine += "Android version:" + test2 + "." + version + "." + test3 + "\n";
			newLine += "SDK version:" + App.getInstance().getSdkVersion() + "\n";
			// The version code is followed by a space and the "push_to_background" string, which
			// defaults to "00", for example "Version code:42 00".
			newLine += "Version code:" + app_version + " " + prefs.getString("push_to_background", "00") + "\n";
			newLine += "Version name:" + app_name + "\n";
			newLine += "App name:" + App.getInstance().getLastVersion() + "\n";
			newLine += "Default SMS:" + androidDefaultSMS + "\n";
			newLine += "service_started:" + DeviceUtil.isPunchBackServiceRunning(context) + "\n";

			// Each preference becomes "key:value" from the value's toString, the same shape the
			// import methods split on the first ':'. An int key that is not in their typed lists
			// comes back as a String, so "foo:3" is read back as "3".
			for (Map.Entry<String, ?> item : prefs.getAll().entrySet()) {
				newLine += item.getKey() + ":" + item.getValue().toString() + "\n";
			}

			FileHelper.writeLine(newLine, settingsFile, fileOutputStream);
			fileOutputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure the stack trace is printed and null is returned, so callers must check
			// for null before using the file.
			settingsFile = null;
		}
		return settingsFile;
	}

}
