/*
 * Dialog button handler that turns the widget setting on and then rebuilds the security options
 * list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable widget for messages in sms inbox
//////////////////////////////////////////////////////////
final class WidgetEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	WidgetEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Written through the window's shared editor. apply updates memory at once, so the refresh
		// below reads true.
		securityOptWnd.preferencesEditor.putBoolean("sms_widget", true);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class WidgetEnableListener
