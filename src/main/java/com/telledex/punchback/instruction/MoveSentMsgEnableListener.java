/*
 * Dialog button handler that turns on moving sent messages and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable the move of sent msgs to private sms
//////////////////////////////////////////////////////////
final class MoveSentMsgEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	MoveSentMsgEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		securityOptWnd.preferencesEditor.putBoolean("move_msgsent", true);
		securityOptWnd.preferencesEditor.apply();
		// Comes after apply, so the "move_msgsent" value is already true in memory when the list
		// rebuilds.
		securityOptWnd.initListView();
	}	// onClick
}	// class MoveSentMsgEnableListener
