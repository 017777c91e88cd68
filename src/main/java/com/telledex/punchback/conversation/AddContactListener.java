/*
 * Handles the confirm button of the add-number dialog by reading the name and number typed into
 * the dialog's view. A blank number reopens dialog 3; otherwise the number is stored in the
 * private list with its contact id, and the screen's count and list are refreshed.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.resources.IdRes;

final class AddContactListener implements DialogInterface.OnClickListener {

	final PrivateListDisplayConversation conversation;
	private final View dialogView;

	AddContactListener(PrivateListDisplayConversation context, View dv) {
		conversation = context;
		dialogView = dv;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String displayName = ((EditText) dialogView.findViewById(IdRes.nameEdit)).getText()
				.toString();
		String address = ((EditText) dialogView.findViewById(IdRes.numberEdit)).getText()
				.toString();

		// A null, empty or whitespace-only number stores nothing and shows dialog 3 instead, so
		// the typed name is ignored in that case.
		if ((address == null) || (address.trim().length() == 0)) {
			conversation.showDialog(3);
		} else {
			// A blank name falls back to the display name CallBlockUtils finds for the number.
			if ((displayName == null) || (displayName.trim().length() == 0)) {
				displayName = CallBlockUtils.getContactDisplayName(address, conversation);
			}

			long contactId = CallBlockUtils.findContactIdByNumber(conversation, address);

			// Open DB
			conversation.db.open();

			conversation.db.addPrivateNumber(address, displayName, 0, contactId, 0);

			// Close DB
			conversation.db.close();

			conversation.updateCountView();

			conversation.reloadList();
		}
	}
}
