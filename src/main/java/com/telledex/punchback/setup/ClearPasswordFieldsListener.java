/*
 * Dialog button handler that empties both the new-password and confirm fields of its dialog view,
 * without changing the stored password or any preference.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class ClearPasswordFieldsListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;
	private final View view;

	ClearPasswordFieldsListener(ConfigurationUserSetup configurationusersetup, View view1) {
		owner = configurationusersetup;
		view = view1;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        // Both ids must resolve to EditText widgets inside the captured view; otherwise the cast
        // or the setText call throws.
        EditText etPassword = (EditText)view.findViewById(IdRes.newPassword);
        EditText etConfirmpassword =(EditText)view.findViewById(IdRes.confirmPassword);
        etPassword.setText("");
        etConfirmpassword.setText("");
	}
}
