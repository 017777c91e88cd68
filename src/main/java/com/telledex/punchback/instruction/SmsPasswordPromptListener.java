/*
 * Dialog button handler that opens dialog id 3 on the security options window.
 * SecurityOptPasswordCheckListener opens the same id when a password is already stored.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - open the password prompt dialog
//////////////////////////////////////////////////////////
final class SmsPasswordPromptListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	SmsPasswordPromptListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// showDialog reuses the dialog once onCreateDialog has built it for this id.
		securityOptWnd.showDialog(3);
	}	// onClick()
}	// class SmsPasswordPromptListener
