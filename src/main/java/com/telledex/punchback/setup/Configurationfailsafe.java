/*
 * Builds a settings screen of checkboxes stored in the "blocker_preference" file that govern a
 * background service. They cover the service itself, ringing for contacts, start on boot, an
 * after-call popup, foreground mode and a start notification. The fail_safe box is not trusted
 * from storage: after the screen is attached it is set from whether the service is actually
 * running. Change listeners on four boxes receive this activity and may open the alert dialogs
 * built in onCreateDialog. Preferences are exported on every pause, and a back press reports
 * RESULT_OK or RESULT_CANCELED depending on the fail_safe box.
 */
package com.telledex.punchback.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.DeviceUtil;

public class Configurationfailsafe extends PreferenceActivity 
{

    
	CheckBoxPreference setForegroundPref;
	CheckBoxPreference startNotificationPref;
	private CheckBoxPreference enableSafeCallPref;
	private CheckBoxPreference whitelistContactCallPref;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);


        final PreferenceManager preferenceManager = getPreferenceManager();
        preferenceManager.setSharedPreferencesName("blocker_preference");
        preferenceManager.setSharedPreferencesMode(4);
        final PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
        
        
        
		PreferenceCategory onOffPref = new PreferenceCategory(this);
		onOffPref.setTitle(StringIds.failsafeCategoryTitle);
		preferenceScreen.addPreference(onOffPref);
		
		// No default is set because onCreate overwrites the checked state with the live service
		// status once the screen is attached.
		enableSafeCallPref = new CheckBoxPreference(this);
		enableSafeCallPref.setKey("fail_safe");
		enableSafeCallPref.setTitle(StringIds.enableSafeCallTitle);
		enableSafeCallPref.setSummary(StringIds.enableSafeCallSummary);
		onOffPref.addPreference(enableSafeCallPref);
		enableSafeCallPref.setOnPreferenceChangeListener(new PunchBackServiceToggleListener(this));

		
		whitelistContactCallPref = new CheckBoxPreference(this);
		whitelistContactCallPref.setKey("whitelist_contact_call");
		whitelistContactCallPref.setDefaultValue(false);
		whitelistContactCallPref.setTitle(StringIds.whitelistContactCallTitle);
		whitelistContactCallPref.setSummary(StringIds.whitelistContactCallSummary);
		onOffPref.addPreference(whitelistContactCallPref);        
		whitelistContactCallPref.setOnPreferenceChangeListener(new RingAllContactsListener(this));

		
		
		
		
		
		// Defaults to checked; the listener receives the activity so it can react when the user
		// toggles this box.
		CheckBoxPreference startOnBootPref = new CheckBoxPreference(this);
		startOnBootPref.setKey("start_on_boot");
		startOnBootPref.setDefaultValue(true);
		startOnBootPref.setTitle(StringIds.startOnBootTitle);
		startOnBootPref.setSummary(StringIds.startOnBootSummary);
		onOffPref.addPreference(startOnBootPref);
		startOnBootPref.setOnPreferenceChangeListener(new FailsafeShowDialog1Listener(this));
		
		
		CheckBoxPreference showPopupPref = new CheckBoxPreference(this);
		showPopupPref.setKey("after_call_popup");
		showPopupPref.setDefaultValue(true);
		showPopupPref.setTitle(StringIds.afterCallPopupTitle);
		showPopupPref.setSummary(StringIds.afterCallPopupSummary);
		onOffPref.addPreference(showPopupPref);        
		
		
		
		setForegroundPref = new CheckBoxPreference(this);
		setForegroundPref.setKey("set_foreground");
		setForegroundPref.setDefaultValue(true);
		setForegroundPref.setTitle(StringIds.setForegroundTitle);
		setForegroundPref.setSummary(StringIds.setForegroundSummary);
		onOffPref.addPreference(setForegroundPref);   
		setForegroundPref.setOnPreferenceChangeListener(new FailsafeDialogToggleListener(this));     
        
		
		
		startNotificationPref = new CheckBoxPreference(this);
		startNotificationPref.setKey("start_notification");
		startNotificationPref.setDefaultValue(false);
		startNotificationPref.setTitle(StringIds.startNotificationTitle);
		startNotificationPref.setSummary(StringIds.startNotificationSummary);
		onOffPref.addPreference(startNotificationPref); 
		
		
		// Decided once at creation from the stored value, or the default of true: the start
		// notification row is usable only while set_foreground is unchecked. Later toggles go
		// through FailsafeDialogToggleListener.
		if (setForegroundPref.isChecked()) {
			startNotificationPref.setEnabled(false);
		} else {
			startNotificationPref.setEnabled(true);
		}
		
		
		
		
		
        setPreferenceScreen(preferenceScreen);

        
        
        // setChecked persists the live status without calling PunchBackServiceToggleListener,
        // because change listeners run only on user clicks.
        enableSafeCallPref.setChecked(DeviceUtil.isPunchBackServiceRunning(this));
        Toast.makeText(this, "Press BACK key to save changes", Toast.LENGTH_LONG).show();
		
        
        
    } 


    
    
    
    
    /**
     * Only delegates; all settings live in the shared preferences file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
    }
    
    
    
    
    
    
    
    /**
     * Exports on every pause so edits reach DeviceUtil.exportPreferences even if the activity is
     * later destroyed.
     */
    @Override
	protected void onPause() 
	{
		super.onPause();
        
        DeviceUtil.exportPreferences(this);
	}
    
    
    
    
    @Override
    protected void onDestroy() 
    {
   	 super.onDestroy();
    }
    
    
    
    
    
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		 // The result is chosen on key down, before the default back handling finishes the
		 // activity: RESULT_OK when fail_safe is checked and RESULT_CANCELED otherwise, each with
		 // an empty Intent.
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
						            event.getAction() == KeyEvent.ACTION_DOWN
        		) {
			 Intent i = new Intent();
			 if (enableSafeCallPref.isChecked()) {
				 this.setResult(Activity.RESULT_OK, i);
			 } else {
				 this.setResult(Activity.RESULT_CANCELED, i);
			 }
	      }
		return super.dispatchKeyEvent(event);
	}	
	
	
	
	
	
	
	/**
	 * Called once per id by the Activity dialog mechanism; later showings reuse the built dialog,
	 * and any id other than 1, 2 or 3 returns null.
	 */
	@Override
    protected Dialog onCreateDialog(int id) 
    {
        Dialog dialog = null;
        switch (id) {
        
        
        
        case 1:
        	dialog = new AlertDialog.Builder(Configurationfailsafe.this)
            .setIcon(DrawableRes.dialogIcon)
		    .setTitle(android.R.string.dialog_alert_title)
		    .setMessage(StringIds.bootAlertMessage)
		    .setPositiveButton(android.R.string.ok, new ConfigFailsafeCancelListener(this))
		    .create();
            break;
            
            
            
        case 2:
        	dialog = new AlertDialog.Builder(Configurationfailsafe.this)
            .setIcon(DrawableRes.dialogIcon)
		    .setTitle(android.R.string.dialog_alert_title)
		    .setMessage(StringIds.safeCallAlertMessage)
		    .setPositiveButton(android.R.string.ok, new ConfigFailsafeDismissListener(this))
		    .create();
            break;
        
        // The only two-button dialog here: "yes" is handled by ConfigFailsafeIgnoreListener and
        // cancel by ConfigFailsafeEnableListener.
        case 3:
        	dialog = new AlertDialog.Builder(Configurationfailsafe.this)
            .setIcon(DrawableRes.dialogIcon)
		    .setTitle(android.R.string.dialog_alert_title)
		    .setMessage(StringIds.whitelistAlertMessage)
		    .setPositiveButton(android.R.string.yes, new ConfigFailsafeIgnoreListener(this))
		    .setNegativeButton(android.R.string.cancel, new ConfigFailsafeEnableListener(this))
		    .create();
            break;
        
        }
        return dialog;
    }
	
	
	
}
