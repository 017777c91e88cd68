/*
 * Dialog button handler that turns the LED setting on and then rebuilds the security options list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable LED for messages in sms inbox
//////////////////////////////////////////////////////////
final class LedEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	LedEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		securityOptWnd.preferencesEditor.putBoolean("sms_led", true);
		securityOptWnd.preferencesEditor.apply();
		// Runs after apply, so the in-memory preferences already hold "sms_led" as true when the
		// list rebuilds.
		securityOptWnd.initListView();
	}	// onClick
}	// class LedEnableListener
