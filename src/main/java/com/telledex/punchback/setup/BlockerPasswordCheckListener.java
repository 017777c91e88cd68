/*
 * Checks the password typed into a dialog against the stored blocker password and opens the
 * owner's next dialog: 6 on a match, 4 otherwise.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class BlockerPasswordCheckListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;
	private final View view;

	BlockerPasswordCheckListener(ConfigurationUserSetup configurationusersetup, View view1) {
		owner = configurationusersetup;
		view = view1;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        EditText editText = (EditText)view.findViewById(IdRes.enterPassword);
        String inputPassword = editText.getText().toString();
        // Falls back to "123456" when no password is stored, so typing that value matches on a
        // fresh install.
        String sharedPassword = ConfigurationUserSetup.prefs.getString("blockerpassword", "123456");
        // The field is cleared before the comparison, so it is empty whichever dialog follows.
        editText.setText("");
        if (sharedPassword.compareTo(inputPassword)!=0)
        {
            owner.showDialog(4);
        }
        else
        {
            owner.showDialog(6);
        }
    }
}
