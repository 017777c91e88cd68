/*
 * Dialog button handler that writes the password flag as off without touching any field or the
 * stored password.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - turn off password
//////////////////////////////////////////////////////////
final class PasswordOffListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	PasswordOffListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// "currpassword" is kept. If the flag is turned back on, the old password still applies,
		// and SecurityOptPasswordCheckListener still opens dialog 3.
		securityOptWnd.preferencesEditor.putBoolean("enablepassword", false);
		securityOptWnd.preferencesEditor.apply();
	}	// onClick
}	// class PasswordOffListener
