/*
 * Builds a settings screen in code with four categories: password, mailbox, notifications and
 * miscellaneous. Every row reads and writes the "blocker_preference" shared preferences file. The
 * password rows hand their events to listener classes that receive this activity, and the dialogs
 * those flows need are built on demand by onCreateDialog from integer ids. After the screen is
 * attached, setDependency calls make several rows usable only while a parent checkbox is checked.
 * Preferences are exported through DeviceUtil on every pause, and a back press reports RESULT_OK
 * to the caller.
 */
package com.telledex.punchback.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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

import com.telledex.punchback.crashreport.CrashReporter;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.DeviceUtil;

public class ConfigurationPrivateSms extends PreferenceActivity 
{
	/**
	 * Static, so every onCreate reassigns these and they are shared across instances of the
	 * activity; they point at the same file the PreferenceManager below is given.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	CheckBoxPreference passwordPref;
	private CheckBoxPreference hideIconPref;
	private CheckBoxPreference timeOutWarningPref;

	
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // Uses the same file name and mode that are set on the PreferenceManager below, so the
        // values read here for the list defaults are the ones the screen's rows persist to.
        prefs = getApplicationContext().getSharedPreferences("blocker_preference", 4);
        prefsEditor = prefs.edit();

        
        
        
        final PreferenceManager preferenceManager = getPreferenceManager();
        // The manager must be pointed at the file before any preference is created and added,
        // because a row loads its stored value when it is attached under this manager.
        preferenceManager.setSharedPreferencesName("blocker_preference");
        preferenceManager.setSharedPreferencesMode(4);
        final PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(this);
        
        
        //******password protection******
        PreferenceCategory passwordCategory = new PreferenceCategory(this);
        passwordCategory.setTitle(StringIds.passwordCategoryTitle);
        rootScreen.addPreference(passwordCategory);
        
        passwordPref = new CheckBoxPreference(this);
        // The key is also the name used later by setDependency, so the set-password row is
        // disabled while this box is unchecked.
        passwordPref.setKey("enablepassword");
        passwordPref.setTitle(StringIds.enablePasswordTitle);
        passwordPref.setSummary(StringIds.enablePasswordSummary);
        passwordPref.setDefaultValue(false);
        passwordCategory.addPreference(passwordPref);
        // The change listener receives the activity so it can drive the password dialogs in
        // onCreateDialog; it runs only on a user click, not on programmatic setChecked.
        passwordPref.setOnPreferenceChangeListener(new ConfigurationPrivateSmsPasswordListener(this));
        
        
        
        
        Preference setPasswordPref = new Preference(this);
        setPasswordPref.setKey("setsmspassword");
        setPasswordPref.setTitle(StringIds.setSmsPasswordTitle);
        setPasswordPref.setSummary(StringIds.setSmsPasswordSummary);
        // A plain Preference does not persist a value of its own, so this default is not written
        // to the file by this row.
        setPasswordPref.setDefaultValue("unknown");
        passwordCategory.addPreference(setPasswordPref);
        setPasswordPref.setOnPreferenceClickListener(new ConfigurationPrivateSmsPasswordClickListener(this));
        
        
        PreferenceCategory mailboxCategory = new PreferenceCategory(this);
		mailboxCategory.setTitle(StringIds.mailboxCategoryTitle);
		rootScreen.addPreference(mailboxCategory);
		
		

        hideIconPref = new CheckBoxPreference(this);
        hideIconPref.setKey("hide_icon");
        hideIconPref.setDefaultValue(false);
        hideIconPref.setTitle(StringIds.hideIconTitle);
        hideIconPref.setSummary(StringIds.hideIconSummary);
        mailboxCategory.addPreference(hideIconPref);
        // The mailbox start list depends on this key, so checking this box is what enables that
        // list.
        hideIconPref.setOnPreferenceChangeListener(new ConfigurationPrivateSmsMailboxListener(this));
        
        
        ListPreference mailboxStartPref = new ListPreference(this);
        mailboxStartPref.setKey("mailboxstartselection");
        mailboxStartPref.setTitle(StringIds.mailboxStartTitle);
        mailboxStartPref.setSummary(StringIds.mailboxStartSummary);
        mailboxStartPref.setDialogTitle(StringIds.mailboxStartDialogTitle);
        // Entries and entry values are parallel arrays: the label at index i stores the value at
        // index i, so the two resources must keep the same length and order.
        final String[] entries = getResources().getStringArray(ArrayRes.mailboxStartEntries);
        final String[] entryValues = getResources().getStringArray(ArrayRes.mailboxStartValues);
        mailboxStartPref.setEntries(entries);
        mailboxStartPref.setEntryValues(entryValues);
        App.ensureLoaded();
        // setValue both selects and persists the value; for example, with nothing stored, "menu"
        // is selected and written back to the file under this key.
        mailboxStartPref.setValue(prefs.getString("mailboxstartselection", "menu"));
        mailboxCategory.addPreference(mailboxStartPref);
        
        
        
        
        EditTextPreference timeOutPref = new EditTextPreference(this);
        timeOutPref.setKey("idletimeout");
        timeOutPref.setTitle(StringIds.idleTimeoutTitle);
        timeOutPref.setSummary(StringIds.idleTimeoutSummary);
        timeOutPref.setDialogTitle(StringIds.idleTimeoutTitle);
        // EditTextPreference stores text, so this default is the string "10" and readers must
        // parse it themselves.
        timeOutPref.setDefaultValue("10");
        mailboxCategory.addPreference(timeOutPref);


        
        
        timeOutWarningPref = new CheckBoxPreference(this);
        timeOutWarningPref.setKey("time_out_warning");
        timeOutWarningPref.setDefaultValue(false);
        timeOutWarningPref.setTitle(StringIds.timeOutWarningTitle);
        timeOutWarningPref.setSummary(StringIds.timeOutWarningSummary);
        mailboxCategory.addPreference(timeOutWarningPref);
        
        
        
        CheckBoxPreference remoteClearPref = new CheckBoxPreference(this);
        remoteClearPref.setKey("remote_clear");
		remoteClearPref.setDefaultValue(false);
		remoteClearPref.setTitle(StringIds.remoteClearTitle);
		remoteClearPref.setSummary(StringIds.remoteClearSummary);
		mailboxCategory.addPreference(remoteClearPref);
		
		
		
		
		CheckBoxPreference sneakUpGuardPref = new CheckBoxPreference(this);
        sneakUpGuardPref.setKey("sneakupguard");
        sneakUpGuardPref.setDefaultValue(false);
        sneakUpGuardPref.setTitle(StringIds.sneakUpGuardTitle);
        sneakUpGuardPref.setSummary(StringIds.sneakUpGuardSummary);
        mailboxCategory.addPreference(sneakUpGuardPref);
        
        
        
        
        CheckBoxPreference moveOldMsgPref = new CheckBoxPreference(this);
        moveOldMsgPref.setKey("move_oldmsg");
        moveOldMsgPref.setDefaultValue(false);
        moveOldMsgPref.setTitle(StringIds.moveOldMsgTitle);
        moveOldMsgPref.setSummary(StringIds.moveOldMsgSummary);
        mailboxCategory.addPreference(moveOldMsgPref);



        
        
        CheckBoxPreference moveMsgSentPref = new CheckBoxPreference(this);
        moveMsgSentPref.setKey("move_msgsent");
        // One of the few checkboxes here that default to checked; the default is written only when
        // the key is not yet in the file.
        moveMsgSentPref.setDefaultValue(true);
        moveMsgSentPref.setTitle(StringIds.moveMsgSentTitle);
        moveMsgSentPref.setSummary(StringIds.moveMsgSentSummary);
        mailboxCategory.addPreference(moveMsgSentPref);



        
        
		
		
        //***** notification settings ************/
        PreferenceCategory notificationCategory = new PreferenceCategory(this);
        notificationCategory.setTitle(StringIds.notificationCategoryTitle);
		rootScreen.addPreference(notificationCategory);

        CheckBoxPreference smsInboxNotificationPref = new CheckBoxPreference(this);
        smsInboxNotificationPref.setKey("sms_inbox_notification");
        smsInboxNotificationPref.setDefaultValue(false);
        smsInboxNotificationPref.setTitle(StringIds.smsInboxNotificationTitle);
        smsInboxNotificationPref.setSummary(StringIds.smsInboxNotificationSummary);
        notificationCategory.addPreference(smsInboxNotificationPref);
        
        
        CheckBoxPreference soundPref = new CheckBoxPreference(this);
        soundPref.setKey("privatesms_notification_sound");
        soundPref.setDefaultValue(false);
        soundPref.setTitle(StringIds.notificationSoundTitle);
        soundPref.setSummary(StringIds.notificationSoundSummary);
        notificationCategory.addPreference(soundPref);        
                
        
        CheckBoxPreference allowNotificationAccessPref = new CheckBoxPreference(this);
        allowNotificationAccessPref.setKey("privatesms_allow_notification_access");
        allowNotificationAccessPref.setDefaultValue(false);
        allowNotificationAccessPref.setTitle(StringIds.allowNotificationAccessTitle);
        allowNotificationAccessPref.setSummary(StringIds.allowNotificationAccessSummary);
        notificationCategory.addPreference(allowNotificationAccessPref);           

        
        ListPreference iconSelectionPref = new ListPreference(this);
        iconSelectionPref.setKey("privatesms_icon_selection");
        iconSelectionPref.setTitle(StringIds.iconSelectionTitle);
        iconSelectionPref.setSummary(StringIds.iconSelectionSummary);
        iconSelectionPref.setDialogTitle(StringIds.iconSelectionDialogTitle);
        // Parallel label and value arrays; the first four values are short lowercase ids that
        // differ from their labels, the rest repeat the label, and a label's position decides the
        // stored value.
        String[] entries0 = {"Fake Phone Icon", "Blue Shield", "Grey Shield", "Invisible", "Barcode", "Cards", "Chart", "Clock", "Cloud", "Dialog", "Dice", "Disk", "Equalizer", "Filter", "Flag", "Flash", "Globe", "Happy", "Light", "Love", "Magnet", "Monitor", "Music", "Picker", "Piechart", "Ruler", "Sad", "Seal", "Shopping", "Sun", "Tag", "Tiles", "Window" };
        String[] entryValues0 = {"fake", "blue", "grey", "invisible", "Barcode", "Cards", "Chart", "Clock", "Cloud", "Dialog", "Dice", "Disk", "Equalizer", "Filter", "Flag", "Flash", "Globe", "Happy", "Light", "Love", "Magnet", "Monitor", "Music", "Picker", "Piechart", "Ruler", "Sad", "Seal", "Shopping", "Sun", "Tag", "Tiles", "Window" };
        
        
        iconSelectionPref.setEntries(entries0);
        iconSelectionPref.setEntryValues(entryValues0);
        App.ensureLoaded();
        // With no stored value, "fake" is selected and persisted, matching the first entry of the
        // list above.
        iconSelectionPref.setValue(prefs.getString("privatesms_icon_selection", "fake"));
        notificationCategory.addPreference(iconSelectionPref);          
        
        
        
        
        EditTextPreference notificationTitlePref = new EditTextPreference(this);
        notificationTitlePref.setKey("privatesms_notification_title");
        notificationTitlePref.setTitle(StringIds.notificationTitleTitle);
        notificationTitlePref.setSummary(StringIds.notificationTitleSummary);
        notificationTitlePref.setDialogTitle(StringIds.notificationTitleDialogTitle);
        notificationCategory.addPreference(notificationTitlePref);            
        
        
        EditTextPreference notificationContentPref = new EditTextPreference(this);
        notificationContentPref.setKey("privatesms_notification_text");
        notificationContentPref.setTitle(StringIds.notificationTextTitle);
        notificationContentPref.setSummary(StringIds.notificationTextSummary);
        notificationContentPref.setDialogTitle(StringIds.notificationTextDialogTitle);
        notificationCategory.addPreference(notificationContentPref);            
        
        
        
        
        
        
        CheckBoxPreference smsVibratePref = new CheckBoxPreference(this);
        smsVibratePref.setKey("sms_vibrate");
        smsVibratePref.setDefaultValue(false);
        smsVibratePref.setTitle(StringIds.smsVibrateTitle);
        smsVibratePref.setSummary(StringIds.smsVibrateSummary);
        notificationCategory.addPreference(smsVibratePref);
        
        
        
        CheckBoxPreference smsLedPref = new CheckBoxPreference(this);
        smsLedPref.setKey("sms_led");
        smsLedPref.setDefaultValue(false);
        smsLedPref.setTitle(StringIds.smsLedTitle);
        smsLedPref.setSummary(StringIds.smsLedSummary);
        notificationCategory.addPreference(smsLedPref);
                
        
        ListPreference ledColorPref = new ListPreference(this);
        ledColorPref.setKey("led_color");
        ledColorPref.setTitle(StringIds.ledColorTitle);
        ledColorPref.setSummary(StringIds.ledColorSummary);
        ledColorPref.setDialogTitle(StringIds.ledColorDialogTitle);
        final String[] entries2 = getResources().getStringArray(ArrayRes.ledColorEntries);
        final String[] entryValues2 = getResources().getStringArray(ArrayRes.ledColorValues);
        ledColorPref.setEntries(entries2);
        ledColorPref.setEntryValues(entryValues2);
        App.ensureLoaded();
        // Falls back to "Blue", which must be one of the ledColorValues entries or the list shows
        // no selection.
        ledColorPref.setValue(prefs.getString("led_color", "Blue"));
        notificationCategory.addPreference(ledColorPref);        
                
        

        
        /********* Miscellaneous **************/
        PreferenceCategory miscCategory = new PreferenceCategory(this);
        miscCategory.setTitle(StringIds.miscCategoryTitle);
		rootScreen.addPreference(miscCategory);

        CheckBoxPreference enableDeliveryStatusPref = new CheckBoxPreference(this);
        enableDeliveryStatusPref.setKey("enable_delivery_status");
        enableDeliveryStatusPref.setDefaultValue(false);
        enableDeliveryStatusPref.setTitle(StringIds.deliveryStatusTitle);
        enableDeliveryStatusPref.setSummary(StringIds.deliveryStatusSummary);
        miscCategory.addPreference(enableDeliveryStatusPref);

        
        CheckBoxPreference keepCallLogPref = new CheckBoxPreference(this);
        keepCallLogPref.setKey("keep_phone_log");
        keepCallLogPref.setDefaultValue(false);
        // Title and summary are literal strings here rather than StringIds resources, so they are
        // not affected by resource translations.
        keepCallLogPref.setTitle("Keep Call Log");
        keepCallLogPref.setSummary("Do not erase private calls from the call log");
        miscCategory.addPreference(keepCallLogPref);

        
        
        CheckBoxPreference showOriginalTextMsgPref = new CheckBoxPreference(this);
        showOriginalTextMsgPref.setKey("conversation");
        // Defaults to checked, like move_msgsent above; the value takes effect only when the key
        // is absent from the file.
        showOriginalTextMsgPref.setDefaultValue(true);
        showOriginalTextMsgPref.setTitle(StringIds.conversationTitle);
        showOriginalTextMsgPref.setSummary(StringIds.conversationSummary);
        miscCategory.addPreference(showOriginalTextMsgPref);
        

        
        
        
        
        
        // findPreference searches the screen set here, so every lookup below must come after this
        // call or it returns null.
        setPreferenceScreen(rootScreen);
        
        
        Preference mailboxStartSelectionPref = findPreference("mailboxstartselection");
        // A dependent row is disabled while the named checkbox is unchecked; here mailbox start
        // selection is usable only while hide_icon is checked.
        mailboxStartSelectionPref.setDependency("hide_icon");
        
        Preference setSmsPasswordPref = findPreference("setsmspassword");
        setSmsPasswordPref.setDependency("enablepassword");
		
        
        
        Preference ledColorSelectionPref = findPreference("led_color");
        ledColorSelectionPref.setDependency("sms_led");
        
        
        
        Preference customIconPref = findPreference("privatesms_icon_selection");
        // The icon, title, text, notification access and sound rows all hang off
        // sms_inbox_notification, so unchecking it disables all five at once.
        customIconPref.setDependency("sms_inbox_notification");
        
        Preference notificationTitlePreference = findPreference("privatesms_notification_title");
        notificationTitlePreference.setDependency("sms_inbox_notification");
        
        Preference notificationContentPreference = findPreference("privatesms_notification_text");
        notificationContentPreference.setDependency("sms_inbox_notification");
        
        
        Preference notificationAccessPreference = findPreference("privatesms_allow_notification_access");
        notificationAccessPreference.setDependency("sms_inbox_notification");        
        
        
        Preference smsSoundPref = findPreference("privatesms_notification_sound");
        smsSoundPref.setDependency("sms_inbox_notification");               
        
        
        
		// Devices without an orientation sensor get the sneak-up guard row greyed out; its stored
		// value is left unchanged.
		SensorManager sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    	Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    	if (sensor == null) {
    		Preference sneakGuardPref = findPreference("sneakupguard");
    		sneakGuardPref.setEnabled(false);
    	}

    	
		// Registered last, after the whole screen is built.
		CrashReporter.register(this);

    } 
    
    
    
    
    
    /**
     * Only delegates; every setting lives in the shared preferences file, so there is no extra
     * state to save.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
    }
    
    
    
    
    
    
    
    
    
    /**
     * Runs each time the screen leaves the foreground, so DeviceUtil.exportPreferences sees the
     * latest edits even if the activity is later destroyed without onDestroy.
     */
    @Override
	protected void onPause() 
	{
		super.onPause();
		
		DeviceUtil.exportPreferences(this);
	}
    
    
    
    
    /**
     * Only delegates; nothing is released here.
     */
    @Override
    protected void onDestroy() 
    {
   	 super.onDestroy();
    }
    
    
    
    
    /**
     * Used with the Activity dialog mechanism, which calls this once per id and reuses the built
     * dialog afterwards; each case inflates its own view and passes it to its button listeners so
     * they can read the fields.
     */
    @Override
    protected Dialog onCreateDialog(final int id) 
    {
        switch (id) {
        
        
        case 1:
        	// Cases 1 and 6 inflate the same set-password layout and share the positive listener;
        	// they differ only in the cancel listener.
        	final View v1 = LayoutInflater.from(this).inflate(LayoutRes.setPasswordDialog, null);
			String title2 = getString(StringIds.setPasswordDialogTitle);
			Dialog d1 = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialogIcon)
					.setTitle(title2)
					.setView(v1)
					.setPositiveButton(android.R.string.ok, new ConfigurationPrivateSmsEnablePasswordListener(this, v1))
			        .setNegativeButton(android.R.string.cancel, new ConfigurationPrivateSmsDisablePasswordListener(this, v1))
			        .create();
        return d1;
        
        
        
        // Cases 2 and 4 show the same title, message and confirm button but wire different
        // listener classes to both buttons.
        case 2: 
        	Dialog d2 = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialogIcon)
				    .setTitle(StringIds.confirmDialogTitle)
				    .setMessage(StringIds.confirmDialogMessage)
				    .setPositiveButton(StringIds.confirmButton, new PrivateSmsShowDialog1Listener(this))
				    .setNegativeButton(android.R.string.cancel, new PrivateSmsDisablePasswordListener(this))
				    .create();
        return d2;      	
        
        
        
        // Inflates the verify-password layout; the OK and cancel listeners both receive the same
        // view instance.
        case 3:
        	final View v2 = LayoutInflater.from(this).inflate(LayoutRes.verifyPasswordDialog, null);
			Dialog d3 = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialogIcon)
					.setTitle(StringIds.verifyPasswordDialogTitle)
					.setView(v2)
					.setPositiveButton(android.R.string.ok, new ConfigurationPrivateSmsVerifyListener(this, v2))
			        .setNegativeButton(android.R.string.cancel, new ConfigurationPrivateSmsResetListener(this, v2))
			        .create();
        return d3;
        
                
        
        
        case 4:
        	Dialog d4 = new AlertDialog.Builder(this)
	        .setIcon(DrawableRes.dialogIcon)
		    .setTitle(StringIds.confirmDialogTitle)
		    .setMessage(StringIds.confirmDialogMessage)
		    .setPositiveButton(StringIds.confirmButton, new ConfigurationPrivateSmsShowDialogListener(this))
		    .setNegativeButton(android.R.string.cancel, new ConfigurationPrivateSmsCancelListener(this))
		    .create();
        return d4;
        
        	
        	
        	
        // A single-button warning; the only exit besides OK is dismissing the dialog, which runs
        // no listener.
        case 5:
        	Dialog d5 = new AlertDialog.Builder(this)
	        .setIcon(DrawableRes.dialogIcon)
		    .setTitle(android.R.string.dialog_alert_title)
		    .setMessage(StringIds.passwordWarningMessage)
		    .setPositiveButton(android.R.string.ok, new ConfigurationPrivateSmsPasswordCheckListener(this))
		    .create();
        return d5;
        
        
        
        case 6:
			final View v3 = LayoutInflater.from(this).inflate(LayoutRes.setPasswordDialog, null);
			Dialog d6 = new AlertDialog.Builder(this)
					.setIcon(DrawableRes.dialogIcon)
					.setTitle(StringIds.setPasswordDialogTitle)
					.setView(v3)
					.setPositiveButton(android.R.string.ok, new ConfigurationPrivateSmsEnablePasswordListener(this, v3))
			        .setNegativeButton(android.R.string.cancel, new ConfigurationPrivateSmsClearListener(this, v3))
			        .create();
        return d6;
        
        
        
        // A single-button notice whose OK button is handled by
        // ConfigurationPrivateSmsIgnoreListener.
        case 7:
        	Dialog d7 = new AlertDialog.Builder(this)
   	        .setIcon(DrawableRes.dialogIcon)
   		    .setTitle(android.R.string.dialog_alert_title)
   		    .setMessage(StringIds.usageNoticeMessage)
   		    .setPositiveButton(android.R.string.ok, new ConfigurationPrivateSmsIgnoreListener(this))
   		    .create();
            return d7;
        
        
        }
        // Any id outside 1 to 7 yields null, so no dialog is created for it.
        return null;
    }  
    
    




	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		 // The result is set on key down, before the default back handling finishes the activity,
		 // so the caller always receives RESULT_OK with an empty Intent.
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
		            event.getAction() == KeyEvent.ACTION_DOWN) {
			 this.setResult(Activity.RESULT_OK, new Intent());
	        }
		return super.dispatchKeyEvent(event);
	}


}
