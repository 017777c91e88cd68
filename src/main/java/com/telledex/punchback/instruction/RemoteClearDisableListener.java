/*
 * Dialog button handler that turns remote clearing off and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - disable remote clearing
//////////////////////////////////////////////////////////
final class RemoteClearDisableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	RemoteClearDisableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Written through the window's shared editor. apply updates memory at once, so the refresh
		// below reads false.
		securityOptWnd.preferencesEditor.putBoolean("remote_clear", false);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class RemoteClearDisableListener
