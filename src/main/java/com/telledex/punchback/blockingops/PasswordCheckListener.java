package com.telledex.punchback.blockingops;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class PasswordCheckListener implements
		DialogInterface.OnClickListener {
	
	Context context;
	SharedPreferences prefs;
	final PasswordDlg dialog; 
	private final View view;
	
	PasswordCheckListener(PasswordDlg invoker, View textview) {
		dialog = invoker;
		view = textview;
		context = invoker.getApplicationContext();
		// MODE_MULTI_PROCESS rereads the file, so values written by another process are seen.
		prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS); 
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String storedPassword;
		String entryPassword;
		
		// Check the password entered by the user, must be correct or disabling the blocker is not allowed
		EditText pwpicker = (EditText) view.findViewById(IdRes.password_entry);
		// Handles a null Editable by substituting a fixed word.
		if (pwpicker.getText() != null) 
			entryPassword = pwpicker.getText().toString();
		else
			entryPassword = "empty";
		// Falls back to a built-in default when no password is stored.
		storedPassword = prefs.getString("blockerpassword", "123456");
		// Clears the field so the entry is not left behind after the check.
		pwpicker.setText("");
		// An exact, case-sensitive match is required.
		if (storedPassword.compareTo(entryPassword) == 0) {
			
			// passwords match so continue to the punchback settings user interface
			Intent i = new Intent(this.dialog, PunchBackSetup.class);
			this.dialog.startActivity(i);
			this.dialog.finish();
		}
		else {
			// Wrong password: broadcast the kill blocker action and quit without allowing access
			Intent killIntent = new Intent("smsbox.action.KILLBLOCKER");
			// A wrong password also finishes the dialog, so this dialog gives no second try.
			this.dialog.sendBroadcast(killIntent);
			
			this.dialog.finish();
		}

	}

}
