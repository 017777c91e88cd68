/*
 * Builds a settings screen with one checkbox for each calendar found by the calendar content
 * provider, using column names and a provider URI chosen from the SDK version. Each checkbox is
 * keyed "_calendar_" plus the calendar id in the "blocker_preference" file, and its default comes
 * from the calendar's own selected or visible flag. isCalendarSelected reads those same keys back
 * for other code.
 */
package com.telledex.punchback.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.telledex.punchback.crashreport.CrashReporter;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.ProviderUris;

public class ConfigurationProfile extends PreferenceActivity 
{
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        
        PreferenceManager preferenceManager = getPreferenceManager();
        preferenceManager.setSharedPreferencesName("blocker_preference");
        preferenceManager.setSharedPreferencesMode(4);
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
        
        
        
        
        // The defaults are the older column names; on 14 and above the display and selection
        // columns are renamed while the id column stays "_id".
        int sdkVersion = DeviceUtil.getSdkVersion();
        String calendarId = "_id";
        String displayName = "displayName";
        String selected = "selected";
        if(sdkVersion >= 14){    // Ice Cream Sandwich or above
        	calendarId = "_id";        	    
        	displayName = "calendar_displayName";  
        	selected = "visible";
        }
        Cursor c;
        if(sdkVersion < 8){ // below Froyo
        	c = getContentResolver().query(ProviderUris.calendarCalendarsUri, 
        			new String[] { calendarId, displayName, selected }, 
        			null, null, null);
        }else{
        	c = getContentResolver().query(ProviderUris.androidCalendarCalendarsUri, 
        			new String[] { calendarId, displayName, selected }, 
        			null, null, null);	 
        }
        // The category is added only when the query returns rows, so a device with no calendars or
        // a null cursor shows an empty screen.
        if (null != c) {
            if (c.getCount() > 0) {
    	        PreferenceCategory userCalPref = new PreferenceCategory(this);
    			userCalPref.setKey("user_calendars");
    			userCalPref.setTitle(StringIds.userCalendarsTitle);
    	        preferenceScreen.addPreference(userCalPref);
    	        userCalPref.removeAll();
    	        
    	        while(null != c && c.moveToNext()) {
        	       long calendar_id = c.getLong(c.getColumnIndex(calendarId));    	        
        	       String displayNameString = c.getString(c.getColumnIndex(displayName));
        	       boolean checked;
        	       // The flag is read as a string: "0" gives an unchecked default and any other
        	       // value a checked one.
        	       String selectedStr = c.getString(c.getColumnIndex(selected)); 
        	       if (selectedStr.equals("0"))
        	    	   checked = false;
        	       else
        	    	   checked = true;
        	       
        	       CheckBoxPreference calSelPref = new CheckBoxPreference(this);
        	       // This key format must match the one built in isCalendarSelected, or the stored
        	       // choice is never found.
        	       calSelPref.setKey("_calendar_" + calendar_id);
        	       calSelPref.setTitle(displayNameString);
        	       calSelPref.setSummary(StringIds.calendarSummary);
        	       // The default is used only when the key is not already in the file, so a user's
        	       // earlier choice survives later changes to the calendar's own flag.
        	       if (checked) {
        	    	   calSelPref.setDefaultValue(true);
        	       } else {
        	    	   calSelPref.setDefaultValue(false);	
        	       }
        	       userCalPref.addPreference(calSelPref);
        	   }
            }
        }
	    // The cursor is closed whether or not it had rows.
	    if (null != c) {
	    	c.close();
	    }
        
        
        
        
        
        setPreferenceScreen(preferenceScreen);
        
				
		/** EXCEPTION HANDLER **/
		CrashReporter.register(this);

    } 
    
    
    

	@Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
    }

    
    
    
    /**
     * Only callType 0 consults the file; for example, callType 0 and callRef 7 read "_calendar_7"
     * with currentValue as the fallback, while any other callType returns false.
     */
    public static boolean isCalendarSelected(Context ctx, int callType, long callRef, boolean currentValue) 
    {
    	SharedPreferences prefs = ctx.getSharedPreferences("blocker_preference", 4);
        boolean check = false;
        if (callType == 0) {
        	check = prefs.getBoolean("_calendar_" + callRef, currentValue);
        }
        
    	return check;
    	
    }
    
    
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		 // Sets RESULT_OK before the default back handling finishes the activity, so the caller
		 // sees it.
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
		            event.getAction() == KeyEvent.ACTION_DOWN) {
			 this.setResult(Activity.RESULT_OK, new Intent());
	        }
		return super.dispatchKeyEvent(event);
	}
}
