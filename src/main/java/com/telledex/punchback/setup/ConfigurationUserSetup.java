/*
 * Builds and hosts the call blocker's settings screen, with every setting stored in the shared
 * preference file "blocker_preference" opened in multi-process mode. onCreate points the static
 * prefs and editor and the framework's PreferenceManager at that one file, then builds the whole
 * preference tree in code. After that it forces some manufacturer-dependent mode flags and links
 * dependent preferences to their parent checkboxes by key. Confirmation and password flows use
 * integer-numbered dialogs from onCreateDialog, whose buttons are handled by listener classes
 * built with this activity. Each pause exports the preferences through DeviceUtil, and the back
 * key sets RESULT_OK for the caller.
 */
package com.telledex.punchback.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.telledex.punchback.blockingops.MyAdmin;
import com.telledex.punchback.crashreport.CrashReporter;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DeviceUtil;

/**
 * A PreferenceActivity whose screen is built in code rather than from XML, so every key, default
 * and listener is defined in buildPreferenceScreen below.
 */
public class ConfigurationUserSetup extends PreferenceActivity {
	private static final String TAG = ConfigurationUserSetup.class
			.getSimpleName();

	/**
	 * Static, so every instance shares one handle; each onCreate reassigns it before the screen is
	 * built, and buildPreferenceScreen reads it directly.
	 */
	static SharedPreferences prefs;
	/**
	 * One editor is reused for the mode-flag writes in onCreate; the puts only take effect when
	 * apply() is called.
	 */
	static SharedPreferences.Editor prefsEditor;

	/**
	 * Set in onCreate from the system device policy service.
	 */
	private DevicePolicyManager devicePolicyManager;
	/**
	 * Names the MyAdmin receiver in this package; built in onCreate after the screen.
	 */
	ComponentName adminComponent;

	CheckBoxPreference spareCheckBox;
	/**
	 * The fields below are assigned in buildPreferenceScreen, so they are null until that has run.
	 */
	CheckBoxPreference blockerPasswordPreference;
	/**
	 * Read in onCreate right after the screen is built to resync it with the forced lg_mode value.
	 */
	CheckBoxPreference lgModePreference;
	CheckBoxPreference setForegroundPreference;
	CheckBoxPreference hideAppListPreference;
	CheckBoxPreference startNotificationPreference;

	/**
	 * Loaded in onCreate from "hide_app_list", false when the key has never been stored.
	 */
	private boolean hideAppList;
	int pendingCount;
	/**
	 * Both values are filled in onCreate before the manufacturer checks use them.
	 */
	private int sdkVersion;
	private String manufacturer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getApplicationContext();
		// Multi-process mode makes getSharedPreferences re-read the file when another process of
		// the app has written it since it was loaded.
		int mode = Context.MODE_MULTI_PROCESS;

		// prefs must be set before buildPreferenceScreen runs, because that method reads stored
		// values such as "hide_app_list_allowed" and the list selections from it.
		prefs = context.getSharedPreferences("blocker_preference", mode);
		prefsEditor = prefs.edit();

		// Pointing the manager at the same file and mode before any preference is added makes
		// every preference created below load from and save to "blocker_preference" instead of the
		// default preference file.
		PreferenceManager prefMgr = getPreferenceManager();
		prefMgr.setSharedPreferencesName("blocker_preference");
		prefMgr.setSharedPreferencesMode(mode);

		// Building the tree here also assigns the checkbox fields, which the code further down in
		// this method reads.
		PreferenceScreen root = buildPreferenceScreen();
		setPreferenceScreen(root);

		sdkVersion = CallBlockUtils.getSdkVersion();
		manufacturer = Build.MANUFACTURER;
		// Lower-casing lets the contains checks below match regardless of how the manufacturer
		// string is capitalised.
		manufacturer = manufacturer.toLowerCase();

		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		hideAppList = prefs.getBoolean("hide_app_list", false);
		adminComponent = new ComponentName(this, MyAdmin.class);

		// Motorola or Samsung on SDK 9 or higher clear both htc_mode and lg_mode; any other device
		// on SDK 16 or higher clears only htc_mode; everything else keeps its stored flags. For
		// example, a Samsung phone on SDK 21 takes the second branch and both become false, while
		// another maker on SDK 21 takes the third branch and keeps its lg_mode.
		if (sdkVersion >= 9 && manufacturer.contains("motorola")) {
			prefsEditor.putBoolean("htc_mode", false);
			prefsEditor.putBoolean("lg_mode", false);
			// apply() updates the in-memory preferences at once, so the getBoolean calls just
			// below already see the forced values.
			prefsEditor.apply();
		} else if (sdkVersion >= 9 && manufacturer.contains("samsung")) {
			prefsEditor.putBoolean("htc_mode", false);
			prefsEditor.putBoolean("lg_mode", false);
			prefsEditor.apply();
		} else if (sdkVersion >= 16) {
			prefsEditor.putBoolean("htc_mode", false);
			prefsEditor.apply();
		}
		((CheckBoxPreference) findPreference("htc_mode")).setChecked(prefs.getBoolean("htc_mode", false));
		// Safe to use here only because buildPreferenceScreen assigned lgModePreference earlier in
		// this method.
		lgModePreference.setChecked(prefs.getBoolean("lg_mode", false));

		/**
		 * In order to build the dependency between checkbox and entry box we
		 * will need to use setDependency() to insure. This must be done in the
		 * onCreate since we will need to wait until the root be built.
		 */
		findPreference("block_notification_type").setDependency(
				"block_log");
		findPreference("link_block_log_notification").setDependency(
				"block_log");
		findPreference("blocklog_icon_selection").setDependency(
				"block_log");
		findPreference("block_log_title").setDependency("block_log");
		findPreference("block_log_text").setDependency("block_log");

		// The two popup default-action lists likewise become disabled whenever the
		// after_call_popup checkbox is unchecked.
		findPreference("popup_default_call_option").setDependency(
				"after_call_popup");
		findPreference("popup_default_msg_option").setDependency(
				"after_call_popup");

		/*
		 * Initiate crash reporter
		 */
		CrashReporter.init(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 * Preferences are exported on every pause, so changes made on this screen reach DeviceUtil
	 * each time the user leaves or covers the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		DeviceUtil.exportPreferences(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Creates a root screen from this activity's PreferenceManager and fills it with seven
	 * categories in display order: general, password, do-not-disturb, popup, notification, log and
	 * debug. Each preference is keyed so it persists to "blocker_preference"; checkboxes get
	 * defaults that apply only while their key has no stored value, and list preferences are set
	 * explicitly from prefs with a fallback. It requires prefs to be assigned first, and it
	 * assigns the checkbox fields used later by onCreate and the listeners.
	 */
	private PreferenceScreen buildPreferenceScreen() {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);

		PreferenceCategory mainScreenCategory = new PreferenceCategory(this);
		mainScreenCategory.setTitle(StringIds.categoryGeneral);
		root.addPreference(mainScreenCategory);

		// The first general entry depends on the user's status: premium or ad-free users get the
		// hide-app checkbox with ShowDialog15OnEnableListener; others get it, with a different
		// listener, only when "hide_app_list_allowed" is stored as true; otherwise a version row
		// appears instead.
		if (App.getInstance().getPremiumUser() || App.getInstance().getAdFree()) {
			hideAppListPreference = new CheckBoxPreference(this);
			hideAppListPreference.setKey("hide_app_list");
			hideAppListPreference.setTitle(StringIds.hideAppTitle);
			hideAppListPreference.setSummary(StringIds.hideAppSummary);
			hideAppListPreference.setDefaultValue(false);
			mainScreenCategory.addPreference(hideAppListPreference);

			hideAppListPreference
					.setOnPreferenceChangeListener(new ShowDialog15OnEnableListener(
							this));
		} else {
			// Defaults to false, so a fresh install without premium or ad-free status falls
			// through to the version row.
			if (prefs.getBoolean("hide_app_list_allowed", false)) {
				hideAppListPreference = new CheckBoxPreference(this);
				hideAppListPreference.setKey("hide_app_list");
				hideAppListPreference.setTitle("Hide App");
				hideAppListPreference.setSummary("Hide app from app list");
				hideAppListPreference.setDefaultValue(false);
				mainScreenCategory.addPreference(hideAppListPreference);

				hideAppListPreference
						.setOnPreferenceChangeListener(new ShowDialog15OrDialog16Listener(
								this));
			} else {
				// Stays "Unknown" when the package lookup throws, so the row always has a summary.
				String pkgVersion = "Unknown";
				try {
					PackageInfo pi = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					pkgVersion = pi.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				Preference versionInfoPreference = new Preference(this);
				versionInfoPreference.setKey("app_version");
				versionInfoPreference.setTitle("Current App Version ");
				versionInfoPreference.setSummary(pkgVersion);
				versionInfoPreference.setDefaultValue(false);
				mainScreenCategory.addPreference(versionInfoPreference);

				// Clicks on the version row go to HideAppListUnlockListener, the only handler
				// attached to this row.
				versionInfoPreference
						.setOnPreferenceClickListener(new HideAppListUnlockListener(
								this));

			}
		}

		CheckBoxPreference startOnBootPreference = new CheckBoxPreference(this);
		startOnBootPreference.setKey("start_on_boot");
		// Defaults to true, unlike most checkboxes here; changes pass through
		// ShowDialog11Listener.
		startOnBootPreference.setDefaultValue(true);
		startOnBootPreference.setTitle(StringIds.startOnBootTitle);
		startOnBootPreference.setSummary(StringIds.startOnBootSummary);
		mainScreenCategory.addPreference(startOnBootPreference);
		startOnBootPreference
				.setOnPreferenceChangeListener(new ShowDialog11Listener(this));

		ListPreference priorityPreference = new ListPreference(this);
		priorityPreference.setKey("blocking_priority");
		priorityPreference.setTitle(StringIds.blockingPriorityTitle);
		priorityPreference.setSummary(StringIds.blockingPrioritySummary);
		// Labels and values are parallel arrays: label i stores value i. Choosing the third label,
		// for instance, stores "pbg". Both arrays must keep the same length and order.
		String[] csPriority = {
				getString(StringIds.priorityBpg),
				getString(StringIds.priorityBgp),
				getString(StringIds.priorityPbg),
				getString(StringIds.priorityPgb),
				getString(StringIds.priorityGbp),
				getString(StringIds.priorityGpb)
		};
		String[] csPriorityValue = { "bpg", "bgp", "pbg", "pgb", "gbp",
				"gpb" };
		priorityPreference.setEntries(csPriority);
		priorityPreference.setEntryValues(csPriorityValue);
		App.getInstance();
		// The list is given an explicit value so it shows a selection even when nothing is stored;
		// "bpg", the first value, is the fallback.
		String priorityModel = prefs.getString("blocking_priority",
				"bpg");
		priorityPreference.setValue(priorityModel);
		mainScreenCategory.addPreference(priorityPreference);

		/**
		 * Password Setup
		 */
		PreferenceCategory passwordScreenCategory = new PreferenceCategory(this);
		passwordScreenCategory.setTitle(StringIds.categoryPassword);
		root.addPreference(passwordScreenCategory);

		blockerPasswordPreference = new CheckBoxPreference(this);
		blockerPasswordPreference.setKey("enableblockerpassword");
		blockerPasswordPreference.setTitle(StringIds.enablePasswordTitle);
		blockerPasswordPreference.setSummary(StringIds.enablePasswordSummary);
		// On the beta channel the password checkbox starts checked; like every default here, this
		// applies only when "enableblockerpassword" has no stored value.
		if (App.getInstance().getBetaChannel()) {
			blockerPasswordPreference.setDefaultValue(true);
		} else {
			blockerPasswordPreference.setDefaultValue(false);
		}
		passwordScreenCategory.addPreference(blockerPasswordPreference);

		// Changes to the password checkbox go to DefaultPasswordWarningListener before being
		// stored.
		blockerPasswordPreference
				.setOnPreferenceChangeListener(new DefaultPasswordWarningListener(
						this));

		Preference blockerPasswordSetupPreference = new Preference(this);
		blockerPasswordSetupPreference.setKey("setblockerpassword");
		blockerPasswordSetupPreference.setTitle(StringIds.setPasswordTitle);
		blockerPasswordSetupPreference.setSummary(StringIds.setPasswordSummary);
		blockerPasswordSetupPreference.setDefaultValue("123456");
		passwordScreenCategory.addPreference(blockerPasswordSetupPreference);

		// This row holds no checkbox; clicks are routed to CheckPasswordPreferenceClickListener.
		blockerPasswordSetupPreference
				.setOnPreferenceClickListener(new CheckPasswordPreferenceClickListener(
						this));

		/**
		 * Do not Disturb Screen Setting Defines the options during do not
		 * disturb period
		 */
		PreferenceCategory notDisturbScreenCategory = new PreferenceCategory(this);
		notDisturbScreenCategory.setTitle("DO NOT DISTURB OPTIONS");
		root.addPreference(notDisturbScreenCategory);

		ListPreference nodisturbOptionPreference = new ListPreference(this);
		nodisturbOptionPreference.setKey("default_nodisturb_option");
		nodisturbOptionPreference.setTitle("No disturb options");
		nodisturbOptionPreference
				.setSummary("Select default action for do not disturb button");
		nodisturbOptionPreference.setDialogTitle("No disturb options");
		// Parallel to the values array below, so "Send all calls to voicemail" stores "vm", which
		// is also the fallback when nothing is stored.
		String[] keys_disturb_opion_desc = { "Send all calls to voicemail",
				"Hang up on all calls", "Mute all calls" };
		String[] keys_disturb_option = { "vm", "hangup", "mute" };
		nodisturbOptionPreference.setEntries(keys_disturb_opion_desc);
		nodisturbOptionPreference.setEntryValues(keys_disturb_option);
		App.getInstance();
		nodisturbOptionPreference.setValue(prefs.getString(
				"default_nodisturb_option", "vm"));
		notDisturbScreenCategory.addPreference(nodisturbOptionPreference);

		CheckBoxPreference nodisturbShowNotificationOption = new CheckBoxPreference(
				this);
		nodisturbShowNotificationOption.setKey("no_disturb_notification");
		// Defaults to true, so the notification shows unless the user turns it off.
		nodisturbShowNotificationOption.setDefaultValue(true);
		nodisturbShowNotificationOption.setTitle("No Disturb Notification");
		nodisturbShowNotificationOption
				.setSummary("Show notification when do not disturb is enabled");
		notDisturbScreenCategory.addPreference(nodisturbShowNotificationOption);

		CheckBoxPreference includeWhiteListPreference = new CheckBoxPreference(
				this);
		includeWhiteListPreference.setKey("include_white_list");
		includeWhiteListPreference.setDefaultValue(false);
		includeWhiteListPreference.setTitle("Include White List");
		includeWhiteListPreference
				.setSummary("Block white list numbers also when no disturb is on");
		notDisturbScreenCategory.addPreference(includeWhiteListPreference);

		CheckBoxPreference checkBlackListOption = new CheckBoxPreference(this);
		checkBlackListOption.setKey("check_blacklist");
		checkBlackListOption.setDefaultValue(false);
		checkBlackListOption.setTitle("Check Black List");
		checkBlackListOption
				.setSummary("If the number is in blacklist, use the blocking mode from blacklist.");
		notDisturbScreenCategory.addPreference(checkBlackListOption);

		CheckBoxPreference muteModeOption = new CheckBoxPreference(this);
		muteModeOption.setKey("mute_phone_nodisturb");
		muteModeOption.setDefaultValue(false);
		muteModeOption.setTitle("Mute Phone");
		muteModeOption.setSummary("Mute the phone when no disturb mode is on");
		notDisturbScreenCategory.addPreference(muteModeOption);

		// Read once more here for the SDK 21 check that gates the last debug option.
		int sdk_check = CallBlockUtils.getSdkVersion();

		CheckBoxPreference disconnectWearableOption = new CheckBoxPreference(
				this);
		disconnectWearableOption.setKey("disconnect_wearable");
		disconnectWearableOption.setDefaultValue(false);
		disconnectWearableOption.setTitle("Disconnect Wearable");
		disconnectWearableOption
				.setSummary("Turn off Bluetooth to disconnect wearable device, stop notifications to wearable.");
		notDisturbScreenCategory.addPreference(disconnectWearableOption);

		/**
		 * Popup Screen Setting
		 */
		PreferenceCategory popupScreenCategory = new PreferenceCategory(this);
		popupScreenCategory.setTitle(StringIds.categoryPopup);
		root.addPreference(popupScreenCategory);

		// This key is the parent that onCreate attaches the two popup lists to, so renaming it
		// means changing those setDependency calls too.
		CheckBoxPreference popupScreenOption = new CheckBoxPreference(this);
		popupScreenOption.setKey("after_call_popup");
		popupScreenOption.setDefaultValue(true);
		popupScreenOption.setTitle(StringIds.afterCallPopupTitle);
		popupScreenOption.setSummary(StringIds.afterCallPopupSummary);
		popupScreenCategory.addPreference(popupScreenOption);

		ListPreference defaultCallActionOption = new ListPreference(this);
		defaultCallActionOption.setKey("popup_default_call_option");
		defaultCallActionOption.setTitle(StringIds.popupCallOptionTitle);
		defaultCallActionOption.setSummary(StringIds.popupCallOptionSummary);
		defaultCallActionOption.setDialogTitle(StringIds.popupCallOptionTitle);
		String[] csCallOption = {
				getString(StringIds.callOptionNoAction),
				getString(StringIds.callOptionVoicemail),
				getString(StringIds.callOptionHangUp),
				getString(StringIds.callOptionMute)
		};
		// Four values matching the four labels in order; "noaction" is the fallback.
		String[] csCallValue = { "noaction", "vm", "hangup", "mute" };
		defaultCallActionOption.setEntries(csCallOption);
		defaultCallActionOption.setEntryValues(csCallValue);
		App.getInstance();
		defaultCallActionOption.setValue(prefs.getString(
				"popup_default_call_option", "noaction"));
		popupScreenCategory.addPreference(defaultCallActionOption);

		ListPreference defaultMsgActionOption = new ListPreference(this);
		defaultMsgActionOption.setKey("popup_default_msg_option");
		defaultMsgActionOption.setTitle(StringIds.popupMsgOptionTitle);
		defaultMsgActionOption.setSummary(StringIds.popupMsgOptionSummary);
		defaultMsgActionOption.setDialogTitle(StringIds.popupMsgOptionTitle);
		String[] csMsgOption = {
				getString(StringIds.msgOptionNoAction),
				getString(StringIds.msgOptionErase),
				getString(StringIds.msgOptionSave),
				getString(StringIds.msgOptionHide),
				getString(StringIds.msgOptionReply)
		};
		// Five values matching the five labels in order; "noaction" is the fallback.
		String[] csMsgValue = { "noaction", "erase", "save",
				"hide", "reply" };
		defaultMsgActionOption.setEntries(csMsgOption);
		defaultMsgActionOption.setEntryValues(csMsgValue);
		App.getInstance();
		defaultMsgActionOption.setValue(prefs.getString(
				"popup_default_msg_option", "noaction"));
		popupScreenCategory.addPreference(defaultMsgActionOption);

		/**
		 * Notification Screen Setting
		 */
		PreferenceCategory noficationScreenCategory = new PreferenceCategory(
				this);
		noficationScreenCategory.setTitle(StringIds.categoryNotification);
		root.addPreference(noficationScreenCategory);

		CheckBoxPreference linkNotificationOption = new CheckBoxPreference(this);
		linkNotificationOption.setKey("link_notification");
		linkNotificationOption.setDefaultValue(false);
		linkNotificationOption.setTitle(StringIds.linkNotificationTitle);
		linkNotificationOption.setSummary(StringIds.linkNotificationSummary);
		noficationScreenCategory.addPreference(linkNotificationOption);

		setForegroundPreference = new CheckBoxPreference(this);
		setForegroundPreference.setKey("set_foreground");
		setForegroundPreference.setDefaultValue(false);
		setForegroundPreference.setTitle(StringIds.setForegroundTitle);
		setForegroundPreference.setSummary(StringIds.setForegroundSummary);
		noficationScreenCategory.addPreference(setForegroundPreference);

		// Changes to set_foreground are handled by ShowDialog12ToggleListener.
		setForegroundPreference
				.setOnPreferenceChangeListener(new ShowDialog12ToggleListener(
						this));

		startNotificationPreference = new CheckBoxPreference(this);
		startNotificationPreference.setKey("start_notification");
		startNotificationPreference.setDefaultValue(false);
		startNotificationPreference.setTitle(StringIds.startNotificationTitle);
		startNotificationPreference.setSummary(StringIds.startNotificationSummary);
		noficationScreenCategory.addPreference(startNotificationPreference);
		// The start-notification checkbox starts disabled while set_foreground is checked; this
		// test runs only once, when the screen is built.
		if (setForegroundPreference.isChecked()) {
			startNotificationPreference.setEnabled(false);
		} else {
			startNotificationPreference.setEnabled(true);
		}

		ListPreference iconSelectionOption = new ListPreference(this);
		iconSelectionOption.setKey("icon_selection");
		iconSelectionOption.setTitle(StringIds.iconSelectionTitle);
		iconSelectionOption.setSummary(StringIds.iconSelectionSummary);
		iconSelectionOption.setDialogTitle(StringIds.iconSelectionTitle);
		String[] csIcons = {
				getString(StringIds.iconOriginal),
				getString(StringIds.iconBlue),
				getString(StringIds.iconGrey),
				getString(StringIds.iconInvisible),
				getString(StringIds.iconBarcode),
				getString(StringIds.iconCards),
				getString(StringIds.iconChart),
				getString(StringIds.iconClock),
				getString(StringIds.iconCloud),
				getString(StringIds.iconDialog),
				getString(StringIds.iconDice),
				getString(StringIds.iconDisk),
				getString(StringIds.iconEqualizer),
				getString(StringIds.iconFilter),
				getString(StringIds.iconFlag),
				getString(StringIds.iconFlash),
				getString(StringIds.iconGlobe),
				getString(StringIds.iconHappy),
				getString(StringIds.iconLight),
				getString(StringIds.iconLove),
				getString(StringIds.iconMagnet),
				getString(StringIds.iconMonitor),
				getString(StringIds.iconMusic),
				getString(StringIds.iconPicker),
				getString(StringIds.iconPiechart),
				getString(StringIds.iconRuler),
				getString(StringIds.iconSad),
				getString(StringIds.iconSeal),
				getString(StringIds.iconShopping),
				getString(StringIds.iconSun),
				getString(StringIds.iconTag),
				getString(StringIds.iconTiles),
				getString(StringIds.iconWindow)
		};
		// 33 values parallel to the 33 labels. They are case-sensitive: the first four are lower
		// case and the rest are capitalised, and stored strings must match exactly.
		String[] csIconValue = { "original", "blue", "grey",
				"invisible", "Barcode", "Cards", "Chart", "Clock",
				"Cloud", "Dialog", "Dice", "Disk", "Equalizer",
				"Filter", "Flag", "Flash", "Globe", "Happy",
				"Light", "Love", "Magnet", "Monitor", "Music",
				"Picker", "Piechart", "Ruler", "Sad", "Seal",
				"Shopping", "Sun", "Tag", "Tiles", "Window" };
		iconSelectionOption.setEntries(csIcons);
		iconSelectionOption.setEntryValues(csIconValue);
		App.getInstance();
		// The fallback icon is "invisible" for the pro edition and "blue" otherwise, used only
		// when "icon_selection" is unset.
		if (App.getInstance().getProEdition())
			iconSelectionOption.setValue(prefs.getString(
					"icon_selection", "invisible"));
		else
			iconSelectionOption.setValue(prefs.getString(
					"icon_selection", "blue"));
		noficationScreenCategory.addPreference(iconSelectionOption);

		EditTextPreference nodisturbIconTitleOption = new EditTextPreference(
				this);
		// Free-text entries with no default; they stay unset until the user saves a value.
		nodisturbIconTitleOption.setKey("blocking_status_title");
		nodisturbIconTitleOption.setTitle(StringIds.blockingStatusTitleLabel);
		nodisturbIconTitleOption.setSummary(StringIds.blockingStatusTitleSummary);
		nodisturbIconTitleOption.setDialogTitle(StringIds.blockingStatusTitleLabel);
		noficationScreenCategory.addPreference(nodisturbIconTitleOption);

		EditTextPreference nodisturbIconTextOption = new EditTextPreference(
				this);
		nodisturbIconTextOption.setKey("blocking_status_text");
		nodisturbIconTextOption.setTitle(StringIds.blockingStatusTextLabel);
		nodisturbIconTextOption.setSummary(StringIds.blockingStatusTextSummary);
		nodisturbIconTextOption.setDialogTitle(StringIds.blockingStatusTextLabel);
		noficationScreenCategory.addPreference(nodisturbIconTextOption);

		/**
		 * Log screen setting
		 */
		PreferenceCategory logScreenCategory = new PreferenceCategory(this);
		logScreenCategory.setTitle(StringIds.categoryLog);
		root.addPreference(logScreenCategory);

		CheckBoxPreference logGeneralSetting = new CheckBoxPreference(this);
		// "block_log" is the parent that onCreate attaches five preferences in this category to,
		// so all of them gray out while it is unchecked.
		logGeneralSetting.setKey("block_log");
		logGeneralSetting.setDefaultValue(true);
		logGeneralSetting.setTitle(StringIds.blockLogTitle);
		logGeneralSetting.setSummary(StringIds.blockLogSummary);
		logScreenCategory.addPreference(logGeneralSetting);

		CheckBoxPreference blockLogNotificationOption = new CheckBoxPreference(
				this);
		blockLogNotificationOption.setKey("link_block_log_notification");
		blockLogNotificationOption.setDefaultValue(true);
		blockLogNotificationOption.setTitle(StringIds.linkBlockLogNotificationTitle);
		blockLogNotificationOption.setSummary(StringIds.linkBlockLogNotificationSummary);
		logScreenCategory.addPreference(blockLogNotificationOption);

		ListPreference blocknotificationoption = new ListPreference(this);
		blocknotificationoption.setKey("block_notification_type");
		blocknotificationoption.setTitle(StringIds.blockNotificationTypeTitle);
		blocknotificationoption.setSummary(StringIds.blockNotificationTypeSummary);
		String[] csBlockOption = {
				getString(StringIds.notifyTypeNone),
				getString(StringIds.notifyTypeBar),
				getString(StringIds.notifyTypeLed),
				getString(StringIds.notifyTypeBarLed),
				getString(StringIds.notifyTypeBarSound),
				getString(StringIds.notifyTypeBarVibrate),
				getString(StringIds.notifyTypeBarLedSound),
				getString(StringIds.notifyTypeAll)
		};
		// Eight values matching the eight labels in order; "none" is the fallback.
		String[] csBlockValue = { "none", "bar", "led",
				"bar_led", "bar_sound", "bar_vibrate",
				"bar_led_sound", "all" };
		blocknotificationoption.setEntries(csBlockOption);
		blocknotificationoption.setEntryValues(csBlockValue);
		App.getInstance();
		blocknotificationoption.setValue(prefs.getString(
				"block_notification_type", "none"));
		logScreenCategory.addPreference(blocknotificationoption);

		ListPreference blocklogIconOption = new ListPreference(this);
		blocklogIconOption.setKey("blocklog_icon_selection");
		blocklogIconOption.setTitle(StringIds.blockLogIconTitle);
		blocklogIconOption.setSummary(StringIds.blockLogIconSummary);
		blocklogIconOption.setDialogTitle(StringIds.blockLogIconTitle);
		String[] csIconsBlockLog = {
				getString(StringIds.iconOriginal),
				getString(StringIds.iconBlue),
				getString(StringIds.iconGrey),
				getString(StringIds.iconInvisible),
				getString(StringIds.iconBarcode),
				getString(StringIds.iconCards),
				getString(StringIds.iconChart),
				getString(StringIds.iconClock),
				getString(StringIds.iconCloud),
				getString(StringIds.iconDialog),
				getString(StringIds.iconDice),
				getString(StringIds.iconDisk),
				getString(StringIds.iconEqualizer),
				getString(StringIds.iconFilter),
				getString(StringIds.iconFlag),
				getString(StringIds.iconFlash),
				getString(StringIds.iconGlobe),
				getString(StringIds.iconHappy),
				getString(StringIds.iconLight),
				getString(StringIds.iconLove),
				getString(StringIds.iconMagnet),
				getString(StringIds.iconMonitor),
				getString(StringIds.iconMusic),
				getString(StringIds.iconPicker),
				getString(StringIds.iconPiechart),
				getString(StringIds.iconRuler),
				getString(StringIds.iconSad),
				getString(StringIds.iconSeal),
				getString(StringIds.iconShopping),
				getString(StringIds.iconSun),
				getString(StringIds.iconTag),
				getString(StringIds.iconTiles),
				getString(StringIds.iconWindow)
		};

		// This duplicates the icon value list above, so any icon added to one list needs the same
		// entry, label and position in the other.
		String[] csIconBlockLogValue = { "original", "blue", "grey",
				"invisible", "Barcode", "Cards", "Chart", "Clock",
				"Cloud", "Dialog", "Dice", "Disk", "Equalizer",
				"Filter", "Flag", "Flash", "Globe", "Happy",
				"Light", "Love", "Magnet", "Monitor", "Music",
				"Picker", "Piechart", "Ruler", "Sad", "Seal",
				"Shopping", "Sun", "Tag", "Tiles", "Window" };

		blocklogIconOption.setEntries(csIconsBlockLog);
		blocklogIconOption.setEntryValues(csIconBlockLogValue);
		App.getInstance();
		// Same edition-dependent fallback as the notification icon, but it is read from
		// "blocklog_icon_selection".
		if (App.getInstance().getProEdition())
			blocklogIconOption.setValue(prefs.getString(
					"blocklog_icon_selection", "invisible"));
		else
			blocklogIconOption
					.setValue(prefs
							.getString("blocklog_icon_selection", "blue"));
		logScreenCategory.addPreference(blocklogIconOption);

		EditTextPreference blocklogTitleOption = new EditTextPreference(this);
		blocklogTitleOption.setKey("block_log_title");
		blocklogTitleOption.setTitle(StringIds.blockLogTitleLabel);
		blocklogTitleOption.setSummary(StringIds.blockLogTitleSummary);
		blocklogTitleOption.setDialogTitle(StringIds.blockLogTitleLabel);
		logScreenCategory.addPreference(blocklogTitleOption);

		EditTextPreference blocklogTextOption = new EditTextPreference(this);
		blocklogTextOption.setKey("block_log_text");
		blocklogTextOption.setTitle(StringIds.blockLogTextLabel);
		blocklogTextOption.setSummary(StringIds.blockLogTextSummary);
		blocklogTextOption.setDialogTitle(StringIds.blockLogTextLabel);
		logScreenCategory.addPreference(blocklogTextOption);

		/**
		 * Debug Screen Setting for all the debug setting
		 */
		PreferenceCategory debugScreenCategory = new PreferenceCategory(this);
		debugScreenCategory.setTitle(StringIds.categoryDebug);
		root.addPreference(debugScreenCategory);

		CheckBoxPreference debugSetting = new CheckBoxPreference(this);
		debugSetting.setKey("debug_log");
		debugSetting.setDefaultValue(false);
		debugSetting.setTitle(StringIds.debugLogTitle);
		debugSetting.setSummary(StringIds.debugLogSummary);
		// Changes to debug_log go to CloseOnDisableListener.
		debugSetting
				.setOnPreferenceChangeListener(new CloseOnDisableListener(this));

		debugScreenCategory.addPreference(debugSetting);

		// Assigned here and read back by onCreate, which sets it to the stored lg_mode after the
		// manufacturer overrides.
		lgModePreference = new CheckBoxPreference(this);
		lgModePreference.setKey("lg_mode");
		lgModePreference.setDefaultValue(false);
		lgModePreference.setTitle(StringIds.lgModeTitle);
		lgModePreference.setSummary(StringIds.specialModeSummary);
		debugScreenCategory.addPreference(lgModePreference);

		// Changes to lg_mode go to ShowDialog9Listener.
		lgModePreference
				.setOnPreferenceChangeListener(new ShowDialog9Listener(this));

		// Stored under "htc_mode", the key the blocking service reads.
		CheckBoxPreference htcMode = new CheckBoxPreference(this);
		// No field keeps this checkbox, so onCreate reaches it through findPreference with this
		// exact key.
		htcMode.setKey("htc_mode");
		htcMode.setDefaultValue(false);
		htcMode.setTitle("HTC Special Mode");
		htcMode.setSummary(StringIds.specialModeSummary);
		debugScreenCategory.addPreference(htcMode);

		CheckBoxPreference enableDelayCallOption = new CheckBoxPreference(this);
		enableDelayCallOption.setKey("hang_up_delay");
		// Defaults to true, so force-answer stays on unless the user turns it off.
		enableDelayCallOption.setDefaultValue(true);
		enableDelayCallOption.setTitle("Force Answer First");
		enableDelayCallOption
				.setSummary("Make sure the call is answered first in hangup mode");
		debugScreenCategory.addPreference(enableDelayCallOption);

		// Only SDK 21 and above get this option; the matching dialog 18 text refers to Android 5.0
		// notification access.
		if (sdk_check >= 21) {
			CheckBoxPreference allowNotificationOption = new CheckBoxPreference(
					this);
			allowNotificationOption.setKey("allow_notification_access");
			allowNotificationOption.setTitle("Allow Notification Access");
			allowNotificationOption
					.setSummary("Allow the app to access priority notification for correct sound control");
			allowNotificationOption.setDefaultValue(false);
			debugScreenCategory.addPreference(allowNotificationOption);
			allowNotificationOption
					.setOnPreferenceChangeListener(new ShowDialog18OnEnableListener(
							this));
		}
		// The caller passes this root to setPreferenceScreen before any findPreference or
		// setDependency lookup by key.
		return root;
	}

	/**
	 * Called by the activity's legacy showDialog(id) mechanism, which creates each id's dialog
	 * once and reuses it afterwards. Ids 1 to 9 and 11 to 18 build alert dialogs; id 10 and any
	 * other id return null. Buttons are handled by listener classes built with this activity, and
	 * some also get the inflated view so they can read its fields.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;
		AlertDialog dialog = null;
		switch (id) {
		case 1:
			// The password view is inflated without a parent and passed to both button listeners,
			// so each of them works on the same input fields the user typed into.
			LayoutInflater inflater = LayoutInflater.from(this);
			final View passwordCheckView = inflater.inflate(
					LayoutRes.setPasswordDialog, null);
			String passwordCheckText = getString(StringIds.passwordCheckMessage);
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.passwordDialogTitle).setMessage(passwordCheckText)
					.setView(passwordCheckView)
					.setPositiveButton(android.R.string.ok,
							new SetBlockerPasswordListener(this, passwordCheckView))
					.setNegativeButton(android.R.string.cancel,
							new ResetBlockerPasswordListener(this, passwordCheckView));
			dialog = builder.create();
			break;

		// Same warning text as dialog 4, but the two buttons go to different listeners.
		case 2:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.warningTitle).setMessage(StringIds.defaultPasswordWarning)
					.setPositiveButton(StringIds.defaultPasswordConfirmButton, new ShowDialog1Listener(this))
					.setNegativeButton(android.R.string.cancel, new DisableBlockerPasswordListener(this));
			dialog = builder.create();
			break;

		case 3:
			// Uses the enter-password layout, unlike dialogs 1 and 6, which share the set-password
			// layout.
			LayoutInflater inflater1 = LayoutInflater.from(this);
			final View origPasswordCheckView = inflater1.inflate(
					LayoutRes.enterPasswordDialog, null);
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.enterOriginalPasswordTitle).setView(origPasswordCheckView)
					.setPositiveButton(android.R.string.ok,
							new BlockerPasswordCheckListener(this, origPasswordCheckView))
					.setNegativeButton(android.R.string.cancel,
							new ClearPasswordFieldListener(this, origPasswordCheckView));
			dialog = builder.create();
			break;
		case 4:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.warningTitle).setMessage(StringIds.defaultPasswordWarning)
					.setPositiveButton(StringIds.defaultPasswordConfirmButton, new CheckDefaultPasswordDialogListener(this))
					.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
			dialog = builder.create();
			break;
		case 5:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.passwordDialogTitle)
					.setMessage(StringIds.passwordNotice)
					.setPositiveButton(android.R.string.ok, new IgnoreClickListener(this));
			dialog = builder.create();
			break;
		// Same layout as dialog 1, but with no message and different button listeners.
		case 6:
			LayoutInflater inflater2 = LayoutInflater.from(this);
			final View setPasswordView = inflater2.inflate(
					LayoutRes.setPasswordDialog, null);
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.passwordDialogTitle).setView(setPasswordView)
					.setPositiveButton(android.R.string.ok,
							new SetBlockerPasswordNoMismatchListener(this, setPasswordView))
					.setNegativeButton(android.R.string.cancel,
							new ClearPasswordFieldsListener(this, setPasswordView));
			dialog = builder.create();
			break;
		case 7:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.warningTitle).setMessage(StringIds.globalPasswordNotice)
					.setPositiveButton(android.R.string.ok, new ClearOptionBListener(this));
			dialog = builder.create();
			break;
		// Both the positive and the negative button carry listeners, so either choice triggers
		// code rather than just closing.
		case 8:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(android.R.string.dialog_alert_title)
					.setMessage(StringIds.manufacturerNotice)
					.setPositiveButton(android.R.string.ok, new ClearOptionBDialogListener(this))
					.setNegativeButton(StringIds.negativeOptionButton, new CheckOptionBListener(this));
			dialog = builder.create();
			break;
		case 9:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(android.R.string.dialog_alert_title)
					.setMessage(StringIds.lgModeNotice)
					.setPositiveButton(android.R.string.ok, new ClearOptionCListener(this))
					.setNegativeButton(StringIds.negativeOptionButton, new CheckOptionCListener(this));
			dialog = builder.create();
			break;
		// The positive button goes to ShowDialog3Listener.
		case 11:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(android.R.string.dialog_alert_title)
					.setMessage(StringIds.startupModeNotice)
					.setPositiveButton(android.R.string.ok, new ShowDialog3Listener(this));
			dialog = builder.create();
			break;
		case 12:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(android.R.string.dialog_alert_title)
					.setMessage(StringIds.serviceModeNotice)
					.setPositiveButton(android.R.string.ok, new IgnoreClickOneListener(this));
			dialog = builder.create();
			break;
		case 13:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(android.R.string.dialog_alert_title)
					.setMessage(StringIds.serviceModeConfirmation)
					.setPositiveButton(android.R.string.yes, new CheckOptionDListener(this))
					.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
			dialog = builder.create();
			break;
		case 14:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.runAboveOthersTitle)
					.setMessage(StringIds.runAboveOthersMessage)
					.setPositiveButton(android.R.string.ok, new AllowRunAboveOthersOkListener(this));
			dialog = builder.create();
			break;
		case 15:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.hideAppConfirmTitle)
					.setMessage(StringIds.hideAppConfirmMessage)
					.setPositiveButton(android.R.string.ok, new EnableServiceComponentListener(this))
					.setNegativeButton(android.R.string.cancel, new UncheckOptionEListener(this));
			dialog = builder.create();
			break;
		// The only button goes to RequestDeviceAdminListener.
		case 16:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.deviceAdminTitle)
					.setMessage(StringIds.deviceAdminMessage)
					.setPositiveButton(android.R.string.ok, new RequestDeviceAdminListener(this));
			dialog = builder.create();
			break;
		case 17:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle(StringIds.blockLogDisabledTitle)
					.setMessage(StringIds.blockLogDisabledMessage)
					.setPositiveButton(android.R.string.ok, new CancelClickListener(this));
			dialog = builder.create();
			break;
		// Its texts are inline English strings rather than string ids; the buttons go to
		// OpenNotificationAccessListener and DisableNotificationAccessListener.
		case 18:
			builder = new AlertDialog.Builder(this);
			builder.setIcon(DrawableRes.dialogIcon);
			builder.setTitle("Allow Notification Access")
					.setMessage(
							"Android 5.0 has special notification setting, please add this app to the notification access list, "
									+ "so it can correctly handle the sound when blocking calls. By enabling this option, when the "
									+ "notification is set to priority mode, numbers not on the white list will either be blocked or "
									+ "sent directly to voice mail.")
					.setPositiveButton("Add it", new OpenNotificationAccessListener(this))
					.setNegativeButton("Cancel", new DisableNotificationAccessListener(this));
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * On a back-key press, RESULT_OK is set with an empty intent before normal handling closes the
	 * activity, so a caller that used startActivityForResult receives OK instead of the default
	 * canceled result.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is matched, so the result is set once per press instead of again on
		// key-up.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
		}
		// The event is still passed on, so the back key keeps closing the screen as usual.
		return super.dispatchKeyEvent(event);
	}

}
