/*
 * Dialog button handler that turns the LED setting off and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - disable LED for messages in sms inbox
//////////////////////////////////////////////////////////
final class LedDisableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	LedDisableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Goes through the window's shared editor. apply also writes any other change still
		// pending in that editor.
		securityOptWnd.preferencesEditor.putBoolean("sms_led", false);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class LedDisableListener
