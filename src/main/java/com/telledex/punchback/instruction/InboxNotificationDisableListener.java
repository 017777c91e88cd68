/*
 * Dialog button handler that turns the inbox notification setting off and rebuilds the security
 * options list.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - disable notification for messages in sms inbox
//////////////////////////////////////////////////////////
final class InboxNotificationDisableListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	InboxNotificationDisableListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Stored through the window's shared editor. The list rebuild comes only after apply, so
		// the in-memory preferences already show false.
		securityOptWnd.preferencesEditor.putBoolean("sms_inbox_notification", false);
		securityOptWnd.preferencesEditor.apply();
		securityOptWnd.initListView();
	}	// onClick
}	// class InboxNotificationDisableListener
