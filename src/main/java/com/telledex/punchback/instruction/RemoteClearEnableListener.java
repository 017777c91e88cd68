/*
 * Dialog button handler that turns remote clearing on and then rebuilds the security options list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable remote clearing
//////////////////////////////////////////////////////////
final class RemoteClearEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	RemoteClearEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		securityOptWnd.preferencesEditor.putBoolean("remote_clear", true);
		securityOptWnd.preferencesEditor.apply();
		// Called after apply, so "remote_clear" is already true in the in-memory preferences when
		// the list rebuilds.
		securityOptWnd.initListView();
	}	// onClick
}	// class RemoteClearEnableListener
