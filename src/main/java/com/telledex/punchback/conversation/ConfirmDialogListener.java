/*
 * A dialog button listener for the private-list screen; its click handler is empty and performs no
 * action of its own.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;

	ConfirmDialogListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
