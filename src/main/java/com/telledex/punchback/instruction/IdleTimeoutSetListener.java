/*
 * Saves the idle timeout typed into the dialog's edit field and turns the idle timeout on, then
 * refreshes the list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

//////////////////////////////////////////////////////////
// Class for saving the idle timeout edit text
//////////////////////////////////////////////////////////
final class IdleTimeoutSetListener implements
 android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;
	private final View view;

	IdleTimeoutSetListener(GuidePrivateSmsSecurityOptWnd securityOptWnd, View view) {
		this.securityOptWnd = securityOptWnd;
		// The view is the dialog's content, and the edit field is looked up in it when the button
		// is pressed.
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		EditText timeoutEdit = (EditText) view.findViewById(IdRes.idle_timeout_edit);
		
		// The text is stored as typed, with no check. Typing "5" stores "5", and an empty field
		// stores an empty string. Either way the timeout is still marked enabled.
		securityOptWnd.preferencesEditor.putString("idletimeout", timeoutEdit.getText().toString());
		securityOptWnd.preferencesEditor.putBoolean("idletimeoutenabled", true);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
		
	}	// onClick

}	// class IdleTimeoutSetListener
