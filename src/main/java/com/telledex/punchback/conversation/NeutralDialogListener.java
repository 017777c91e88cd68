/*
 * A dialog button listener for the private-list screen whose click handler is empty and does
 * nothing of its own.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class NeutralDialogListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;

	NeutralDialogListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
