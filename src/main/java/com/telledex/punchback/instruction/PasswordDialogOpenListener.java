/*
 * Dialog button handler that opens dialog id 1 on the security options window. This is the same id
 * SecurityOptPasswordCheckListener opens when no password is stored.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - open the dialog for setting the password
//////////////////////////////////////////////////////////
final class PasswordDialogOpenListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	PasswordDialogOpenListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// showDialog builds the dialog through the window's onCreateDialog the first time, and
		// reuses it after that.
		securityOptWnd.showDialog(1);
	}	// onClick
}	// class PasswordDialogOpenListener
