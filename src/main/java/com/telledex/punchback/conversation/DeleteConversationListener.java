/*
 * A dialog button listener that removes the number captured at construction from the private list
 * and deletes its stored conversation. The database is closed before the screen's count view and
 * list are refreshed.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class DeleteConversationListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;
	private final String number;

	DeleteConversationListener(PrivateListDisplayConversation context, String number) {
		this.conversation = context;
		this.number = number;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Open DB
		conversation.db.open();

		conversation.db.removePrivateNumber(this.number);

		conversation.db.deleteConversationByAddress(number);

		// Close DB
		conversation.db.close();

		conversation.updateCountView();

		conversation.reloadList();
	}
}
