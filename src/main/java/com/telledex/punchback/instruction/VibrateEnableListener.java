/*
 * Dialog button handler that turns the vibrate setting on and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable vibration for messages in sms inbox
//////////////////////////////////////////////////////////
final class VibrateEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	VibrateEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		securityOptWnd.preferencesEditor.putBoolean("sms_vibrate", true);
		securityOptWnd.preferencesEditor.apply();
		// Comes after apply, so "sms_vibrate" is already true in the in-memory preferences for the
		// rebuild.
		securityOptWnd.initListView();
	}	// onClick
}	// class VibrateEnableListener
