/*
 * Dialog button handler that empties the verify field in the given dialog view and changes no
 * preference.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

//////////////////////////////////////////////////////////
// Class for clearing the password fields
//////////////////////////////////////////////////////////
final class PasswordFieldClearListener implements
 android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;
	private final View view;

	PasswordFieldClearListener(GuidePrivateSmsSecurityOptWnd securityOptWnd, View view) {
		this.securityOptWnd = securityOptWnd;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// clear the text views
		EditText passwordEdit = (EditText) view.findViewById(IdRes.password_verify_edit);
		// Clearing it keeps a typed password from still being in the field the next time the same
		// dialog view is shown.
		passwordEdit.setText("");
	}	// onClick

}	// class PasswordFieldClearListener
