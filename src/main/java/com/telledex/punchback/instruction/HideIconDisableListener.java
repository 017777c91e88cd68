/*
 * Dialog button handler that switches icon hiding off, then refreshes the security options list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - disable hiding of icon
//////////////////////////////////////////////////////////
final class HideIconDisableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	HideIconDisableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// preferencesEditor belongs to the window and is shared by all of these listeners. apply
		// writes every change pending in it, and the preferences in memory update at once.
		securityOptWnd.preferencesEditor.putBoolean("hide_icon", false);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class HideIconDisableListener
