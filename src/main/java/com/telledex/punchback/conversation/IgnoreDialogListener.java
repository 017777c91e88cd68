/*
 * A dialog button listener for the private-list screen; its click handler is empty, so the button
 * triggers no code here.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;

	IgnoreDialogListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
