/*
 * Keeps the private list activity it was built with, and on each broadcast it receives asks that
 * activity to show its dialog 9.
 */
package com.telledex.punchback.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Idle timeout warning: shows the private list's warning dialog.
 */
final class ProfileDialogOkListener extends BroadcastReceiver {

	final PrivateListDisplayConversation conversation;

	ProfileDialogOkListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		// The activity's onCreateDialog builds dialog 9 on first use, and later calls reuse it.
		conversation.showDialog(9);
	}
}
