/*
 * Dialog button handler that abandons a password change: it empties the new and confirm fields,
 * saves enableblockerpassword as false and unticks the blocker password preference.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class ResetBlockerPasswordListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;
	private final View view;

	ResetBlockerPasswordListener(ConfigurationUserSetup configurationusersetup, View view1) {
		owner = configurationusersetup;
		view = view1;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        EditText etPassword = (EditText)view.findViewById(IdRes.newPassword);
        EditText etConfirmpassword =(EditText)view.findViewById(IdRes.confirmPassword);
        etPassword.setText("");
        etConfirmpassword.setText("");
        // Only the enable flag is written; any blockerpassword value stored earlier stays in
        // preferences.
        ConfigurationUserSetup.prefsEditor.putBoolean("enableblockerpassword", false);
        ConfigurationUserSetup.prefsEditor.apply();
        owner.blockerPasswordPreference.setChecked(false);
	}
}
