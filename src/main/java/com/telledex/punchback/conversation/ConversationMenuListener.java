/*
 * Dispatches the item chosen in the private-list menu dialog to the matching action, using only
 * the item's index.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.resources.ArrayRes;

final class ConversationMenuListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;

	ConversationMenuListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The menu labels fetched here are discarded, so the switch depends only on item order and
		// not on the label text.
		conversation.getResources().getStringArray(ArrayRes.privateListMenu);
		// Items 0 to 4 open the contact picker, the call-log picker, the SMS log, block history in
		// mode 2, and dialog 2; any other index does nothing.
		switch (which) {
		case 0:
			conversation.pickFromContacts();
			break;
		case 1:
			conversation.pickFromCallLog();
			break;
		case 2:
			CallBlockUtils.showSmsLog(conversation);
			break;
		case 3:
			CallBlockUtils.showBlockHistory(conversation, 2);
			break;
		case 4:
			conversation.showDialog(2);
			break;
		default:
			break;
		}
	}
}
