/*
 * A dialog button listener for the private-list screen whose click handler is empty, so it runs no
 * action of its own.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class SkipDialogListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;

	SkipDialogListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
