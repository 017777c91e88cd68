/*
 * Dialog button handler that turns the vibrate setting off and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - disable vibration for messages in sms inbox
//////////////////////////////////////////////////////////
final class VibrateDisableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	VibrateDisableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Written through the window's shared editor. apply also saves any other change still
		// pending in that editor.
		securityOptWnd.preferencesEditor.putBoolean("sms_vibrate", false);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class VibrateDisableListener
