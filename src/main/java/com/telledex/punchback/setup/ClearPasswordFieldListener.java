/*
 * Dialog button handler that empties the single password field of the dialog view it was built
 * with, leaving stored preferences untouched.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class ClearPasswordFieldListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;
	private final View view;

	ClearPasswordFieldListener(ConfigurationUserSetup configurationusersetup, View view1) {
		owner = configurationusersetup;
		view = view1;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        // The field is looked up in the captured view, so that view must contain an EditText with
        // the id enterPassword.
        EditText editText = (EditText)view.findViewById(IdRes.enterPassword);
        editText.setText("");
	}
}
