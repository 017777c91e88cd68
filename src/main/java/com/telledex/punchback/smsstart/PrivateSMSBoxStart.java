/*
 * Entry activity that decides what to show when the private message box is launched, driven by
 * values in the blocker_preference store. On the first launch it clears the first-time flag and
 * hands over to the first-time screen. Otherwise it either asks for a password through a dialog,
 * or goes straight to the conversation list or the message box, depending on the conversation
 * setting. The dialog listeners read the password fields, the database and the conversation flag
 * from this activity, so onCreate must set them before the dialog appears. A result code of 100
 * from a launched child is passed back to this activity's own caller.
 */
package com.telledex.punchback.smsstart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.telledex.punchback.conversation.PrivateListDisplayConversation;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.sms.PrivateSMSBox;
import com.telledex.punchback.sms.SmsDatabase;

public class PrivateSMSBoxStart extends Activity {
	  
	/**
	 * These are dialog ids for showDialog and onCreateDialog; FINISH_DIALOG is package-visible
	 * because PasswordCheckListener shows it on a wrong entry.
	 */
	static final int FINISH_DIALOG = 6;
	private static final int PASSWORD_DIALOG = 5;
	
	private boolean passwordEnabled = false;
	/**
	 * The three passwords and the conversation flag are read by PasswordCheckListener and are
	 * filled in by onCreate.
	 */
	String password = "";
	String dialPassword = "";
	String clearPassword = "";
	private boolean firstTime = false;
	boolean showConversation = false;
	
	public static int startCount = 0;
	 
	/**
	 * PasswordCheckListener opens, clears and closes this database when the clear password is
	 * entered.
	 */
	SmsDatabase blocker;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * This is set from the start_from extra; the value equal_receiver skips the password prompt.
	 */
	private String startFrom = ""; 
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        blocker = new SmsDatabase(this);
		this.setContentView(LayoutRes.smsStart);
		
		// Mode 0 is MODE_PRIVATE, so the store is readable only by this app.
		prefs = getSharedPreferences("blocker_preference", 0);
		prefsEditor = prefs.edit();
		
	    Intent intent = getIntent();
	    if(intent != null) {
	        Bundle bundle = intent.getExtras();
	        if (bundle != null) 
	          startFrom = bundle.getString("start_from");
	    }
		passwordEnabled = prefs.getBoolean("enablepassword", false);
		password = prefs.getString("currpassword", "unknown");
		// The dial and clear passwords are the stored password with a fa or cl prefix; for
		// example, 1234 gives fa1234 and cl1234, and with nothing stored they become faunknown and
		// clunknown.
		dialPassword = "fa" + password;
		clearPassword = "cl" + password;

		firstTime = prefs.getBoolean("firsttimesms", true);
		showConversation = prefs.getBoolean("conversation", true);
		
		//If first time, show first time screen
		if (firstTime) {
			//set firsttime to false
			prefsEditor.putBoolean("firsttimesms", false);
			// The flag is saved before leaving, so the next launch skips the first-time screen;
			// apply writes asynchronously.
			prefsEditor.apply();
			Intent firsttimeIntent = new Intent(this, firsttime.class);
			startActivityForResult(firsttimeIntent, 1);
			// This activity closes at once, and the first-time screen's Start button later
			// launches a fresh instance.
			finish();
		} else {
			//If password is enabled, first prompt user for password
			if (passwordEnabled && startFrom.compareTo("equal_receiver") != 0) {
				// onCreateDialog builds this dialog, and the activity stays open until one of the
				// dialog's listeners finishes it.
				showDialog(PASSWORD_DIALOG);
			} else {
				Intent myintent;
				if (showConversation)
					myintent = new Intent(this, PrivateListDisplayConversation.class);
				else
					myintent = new Intent(this, PrivateSMSBox.class);
				// Every launch here uses request code 1, and onActivityResult looks only at the
				// result code.
				startActivityForResult(myintent, 1);
				finish();
			}
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 is forwarded to this activity's caller and the activity closes; any other
        // result is ignored.
        switch (resultCode) {
        case 100:
        	setResult(100);
        	finish();
        	break;
        default:
        break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        View textEntryView;
        LayoutInflater factory;
        
        switch(id) {
        case PASSWORD_DIALOG:
            factory = LayoutInflater.from(this);
            // The inflated view is passed to PasswordCheckListener so it can read the password
            // field when OK is pressed.
            textEntryView = factory.inflate(LayoutRes.passwordDialog, null);

            dialog = new AlertDialog.Builder(this)
                    .setIcon(DrawableRes.dialogIcon)
                    .setTitle(StringIds.passwordDialogTitle)
                    .setView(textEntryView)
                    .setPositiveButton(android.R.string.ok, new PasswordCheckListener(this, textEntryView))
                    .setNegativeButton(android.R.string.cancel, new ExitClickListener(this))
                    .create();
            break;
        case FINISH_DIALOG:
            dialog = new AlertDialog.Builder(this)
                    .setIcon(DrawableRes.dialogIcon)
                    .setTitle(StringIds.wrongPasswordTitle)
                    .setMessage(StringIds.wrongPasswordMessage)
                    .setPositiveButton(android.R.string.ok, new FinishClickListener(this))
                    .create();
            break;
        default:
        }
        return dialog;
    }

}
