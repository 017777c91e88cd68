/*
 * Dialog button handler that turns the sneak up guard setting on and then rebuilds the security
 * options list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable Sneak Up Guard
//////////////////////////////////////////////////////////
final class SneakUpGuardEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	SneakUpGuardEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		securityOptWnd.preferencesEditor.putBoolean("sneakupguard", true);
		securityOptWnd.preferencesEditor.apply();
		// Called after apply, so "sneakupguard" already reads true in memory when the list is
		// rebuilt.
		securityOptWnd.initListView();
	}	// onClick
}	// class SneakUpGuardEnableListener
