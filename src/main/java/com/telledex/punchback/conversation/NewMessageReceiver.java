package com.telledex.punchback.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new private message: reloads the list and its count.
 */
final class NewMessageReceiver extends BroadcastReceiver {

	final PrivateListDisplayConversation conversation;

	NewMessageReceiver(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		conversation.reloadList();
		conversation.updateCountView();
	}
}
