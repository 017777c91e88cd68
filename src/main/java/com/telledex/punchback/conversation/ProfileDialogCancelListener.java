package com.telledex.punchback.conversation;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Idle timeout: closes the private list like its Exit item, clearing the notifications and
 * returning 100.
 */
final class ProfileDialogCancelListener extends BroadcastReceiver {

	final PrivateListDisplayConversation conversation;

	ProfileDialogCancelListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		((NotificationManager) conversation.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		conversation.setResult(100);
		conversation.finish();
	}
}
