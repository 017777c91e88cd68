/*
 * A dialog button listener for the private-list screen whose click handler is empty, so pressing
 * the button runs no code of its own.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;

	CancelDialogListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
