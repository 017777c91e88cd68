/*
 * Dialog button handler that picks the next password dialog. It opens dialog 1 when no password is
 * stored and dialog 3 when one is.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class for checking whether a password is already set
//////////////////////////////////////////////////////////
final class SecurityOptPasswordCheckListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	SecurityOptPasswordCheckListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// check if password is set.
		String currPassword = securityOptWnd.preferences.getString("currpassword", "unknown");
		if ((currPassword == null) || (currPassword.compareTo("unknown") == 0)) {
			securityOptWnd.showDialog(1);
		}
		else {
			securityOptWnd.showDialog(3);
		}
	}	// onClick
}	// class SecurityOptPasswordCheckListener
