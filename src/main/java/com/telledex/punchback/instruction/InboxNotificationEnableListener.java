/*
 * Dialog button handler that turns the inbox notification setting on and rebuilds the security
 * options list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - enable notification for messages in sms inbox
//////////////////////////////////////////////////////////
final class InboxNotificationEnableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	InboxNotificationEnableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		securityOptWnd.preferencesEditor.putBoolean("sms_inbox_notification", true);
		securityOptWnd.preferencesEditor.apply();
		// Called after apply so that the rebuilt list sees the new "sms_inbox_notification" value
		// already in the in-memory preferences.
		securityOptWnd.initListView();
	}	// onClick
}	// class InboxNotificationEnableListener
