/*
 * Dialog button handler that turns the sneak up guard setting off and then rebuilds the security
 * options list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - disable Sneak Up Guard
//////////////////////////////////////////////////////////
final class SneakUpGuardDisableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	SneakUpGuardDisableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Written through the window's shared editor. apply updates memory at once, so the refresh
		// below reads false.
		securityOptWnd.preferencesEditor.putBoolean("sneakupguard", false);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class SneakUpGuardDisableListener
