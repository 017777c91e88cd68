/*
 * A dialog button listener that, in one open database session, empties the private number list and
 * then clears stored conversations. After closing the database it refreshes the screen's count
 * view and list.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class ClearAllListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;

	ClearAllListener(PrivateListDisplayConversation context) {
		this.conversation = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Open DB
		conversation.db.open();

		conversation.db.clearPrivateList();

		conversation.db.clearConversations();

		// Close DB
		conversation.db.close();

		// Both refreshes run only after both clears and the close, so they reflect the emptied
		// tables.
		conversation.updateCountView();

		conversation.reloadList();
	}
}
