/*
 * A dialog button listener for the private-list screen whose click handler is empty and runs
 * nothing of its own.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;

	DismissDialogListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
