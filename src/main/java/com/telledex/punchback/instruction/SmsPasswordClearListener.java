/*
 * Dialog button handler that empties the password and confirm fields in the given dialog view and
 * changes no preference.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class SmsPasswordClearListener implements
 android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;
	private final View view;

	SmsPasswordClearListener(GuidePrivateSmsSecurityOptWnd securityOptWnd, View view) {
		this.securityOptWnd = securityOptWnd;
		// The view must be the dialog's own content, since the edit fields are looked up in it on
		// each click.
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// clear the text views
		EditText passwordEdit = (EditText) view.findViewById(IdRes.password_edit);
		EditText passwordConfirmEdit = (EditText) view.findViewById(IdRes.password_confirm_edit);
		
		// Clearing both fields keeps a half-typed pair from being shown again if the same dialog
		// view is reused.
		passwordEdit.setText("");
		passwordConfirmEdit.setText("");
	}	// onClick

}	// class SmsPasswordClearListener
