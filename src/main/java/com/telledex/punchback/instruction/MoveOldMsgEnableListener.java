/*
 * Dialog button handler that turns on moving old messages and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable the move of old msgs to private sms
//////////////////////////////////////////////////////////
final class MoveOldMsgEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	MoveOldMsgEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		securityOptWnd.preferencesEditor.putBoolean("move_oldmsg", true);
		securityOptWnd.preferencesEditor.apply();
		// Called only after apply, so the rebuilt list sees "move_oldmsg" as true in the in-memory
		// preferences.
		securityOptWnd.initListView();
	}	// onClick
}	// class MoveOldMsgEnableListener
