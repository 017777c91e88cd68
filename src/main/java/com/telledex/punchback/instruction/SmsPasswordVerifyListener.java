/*
 * Checks the verify field against the stored password, clears the field, and opens dialog 4 on a
 * mismatch or dialog 6 on a match.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

//////////////////////////////////////////////////////////
// Class for verifying the entered PrivateSMS password
//////////////////////////////////////////////////////////
final class SmsPasswordVerifyListener implements
 android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;
	private final View view;

	SmsPasswordVerifyListener(GuidePrivateSmsSecurityOptWnd securityOptWnd, View view) {
		this.securityOptWnd = securityOptWnd;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// The verify field is separate from the password and confirm fields used when setting a
		// password.
		EditText passwordEdit = (EditText) view.findViewById(IdRes.password_verify_edit);
		String password = passwordEdit.getText().toString();
		
		// compare to the stored password
		String currPassword = securityOptWnd.preferences.getString("currpassword", "unknown");
		// Cleared whatever the result, so the typed text does not stay in the dialog.
		passwordEdit.setText("");

		// show the next dialog
		if (currPassword.compareTo(password) != 0) {
			securityOptWnd.showDialog(4);
		}
		else {
			securityOptWnd.showDialog(6);
		}
	}	// onClick

}	// class SmsPasswordVerifyListener
