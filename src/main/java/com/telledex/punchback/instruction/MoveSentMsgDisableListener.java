/*
 * Dialog button handler that turns off moving sent messages and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - disable the move of sent msgs to private sms
//////////////////////////////////////////////////////////
final class MoveSentMsgDisableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	MoveSentMsgDisableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Written through the window's shared editor. apply updates the in-memory preferences at
		// once, so the refresh below sees false.
		securityOptWnd.preferencesEditor.putBoolean("move_msgsent", false);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class MoveSentMsgDisableListener
