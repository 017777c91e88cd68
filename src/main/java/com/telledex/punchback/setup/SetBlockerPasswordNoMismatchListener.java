/*
 * Reads the new and confirm password fields of its dialog view. When they match and are not blank,
 * it stores the password and sets enableblockerpassword to true; otherwise it opens dialog 2.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class SetBlockerPasswordNoMismatchListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;
	private final View view;

	SetBlockerPasswordNoMismatchListener(ConfigurationUserSetup configurationusersetup, View view1) {
		owner = configurationusersetup;
		view = view1;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        EditText etPassword = (EditText)view.findViewById(IdRes.newPassword);
        EditText etConfirmpassword =(EditText)view.findViewById(IdRes.confirmPassword);
        String password = etPassword.getText().toString();
        String confirmpassword = etConfirmpassword.getText().toString();
	    // The fields are emptied before the check, so neither a rejected nor an accepted entry
	    // stays on screen.
	    etPassword.setText("");
        etConfirmpassword.setText("");
        // The comparison is exact and untrimmed. For example, "abc" against "abc" saves "abc",
        // "abc" against "ABC" opens dialog 2, and "  " against "  " is treated as blank.
        if(password == null || password.trim().length() <= 0 ||
                confirmpassword == null|| confirmpassword.trim().length() <= 0 ||
                password.compareTo(confirmpassword)!=0)
        {
            owner.showDialog(2);
        }
        else{
            ConfigurationUserSetup.prefsEditor.putBoolean("enableblockerpassword", true);
            ConfigurationUserSetup.prefsEditor.putString("blockerpassword", password);
            ConfigurationUserSetup.prefsEditor.apply();
        }
	}
}
