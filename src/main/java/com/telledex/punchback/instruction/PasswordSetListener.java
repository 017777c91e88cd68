/*
 * Reads the password and confirm fields from the dialog view and clears both. If the pair is
 * valid, it stores the password, turns the password on and rebuilds the list. Otherwise it opens
 * dialog id 2.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

//////////////////////////////////////////////////////////
// Class for handling password edit text
//////////////////////////////////////////////////////////
final class PasswordSetListener implements
 android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;
	private final View view;

	PasswordSetListener(GuidePrivateSmsSecurityOptWnd securityOptWnd, View view) {
		this.securityOptWnd = securityOptWnd;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// check if password text is valid
		EditText passwordEdit = (EditText) view.findViewById(IdRes.password_edit);
		EditText passwordConfirmEdit = (EditText) view.findViewById(IdRes.password_confirm_edit);

		String password = passwordEdit.getText().toString();
		String passwordConfirm = passwordConfirmEdit.getText().toString();
		// Both fields are cleared before the check, so they end empty on success and on failure
		// alike.
		passwordEdit.setText("");
		passwordConfirmEdit.setText("");

		// save the password into preferences
		if ((null != password)
				&& (password.trim().length() > 0)
				&& (null != passwordConfirm)
				&& (passwordConfirm.trim().length() > 0)
				&& (password.compareTo(passwordConfirm) == 0)) {
			// Valid means both entries are non-blank after trimming and match exactly, case
			// included. "abc"/"abc" is stored. "abc"/"abd" and "   "/"   " go to dialog 2. The
			// stored text is untrimmed, so " abc" is saved with its space.
			securityOptWnd.preferencesEditor.putBoolean("enablepassword", true);
			securityOptWnd.preferencesEditor.putString("currpassword", password);
			securityOptWnd.preferencesEditor.apply();
			securityOptWnd.initListView();
		}
		else {
			// On failure nothing is written, and any earlier "currpassword" remains in force.
			securityOptWnd.showDialog(2);
		}
	}	// onClick

}	// class PasswordSetListener
