/*
 * Dialog button handler that turns off moving old messages and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - disable the move of old msgs to private sms
//////////////////////////////////////////////////////////
final class MoveOldMsgDisableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	MoveOldMsgDisableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Written through the window's shared editor. apply updates the in-memory preferences at
		// once and saves to disk in the background.
		securityOptWnd.preferencesEditor.putBoolean("move_oldmsg", false);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class MoveOldMsgDisableListener
