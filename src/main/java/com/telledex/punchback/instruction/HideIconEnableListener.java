/*
 * Dialog button handler that switches icon hiding on, then refreshes the security options list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable hiding of icon
//////////////////////////////////////////////////////////
final class HideIconEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	HideIconEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		securityOptWnd.preferencesEditor.putBoolean("hide_icon", true);
		securityOptWnd.preferencesEditor.apply();
		// Runs after apply, so the preferences in memory already hold the new "hide_icon" value
		// when the list is rebuilt.
		securityOptWnd.initListView();
	}	// onClick
}	// class HideIconEnableListener
