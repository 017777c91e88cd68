/*
 * Dialog button handler that turns off the tip: on click it writes false to the "show_tip" flag in
 * the shared preferences held by the given PrivateListDisplayConversation and applies it
 * asynchronously.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DisableTipClickListener implements DialogInterface.OnClickListener {
	final PrivateListDisplayConversation conversation;

	DisableTipClickListener(PrivateListDisplayConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = conversation.prefs.edit();
		editor.putBoolean("show_tip", false);
		editor.apply();
	}
}
