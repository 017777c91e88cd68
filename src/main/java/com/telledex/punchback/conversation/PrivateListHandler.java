/*
 * Runs messages posted to the private-list screen. Message 800 reloads the list, and 810 and 811
 * show dialogs 4 and 7. Message 812 finishes a contact-id update: it saves a flag, writes each
 * pending contact's id to the database, dismisses the progress dialog, reloads the list, and shows
 * dialog 8 unless show_tip is false.
 */
package com.telledex.punchback.conversation;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class PrivateListHandler extends Handler {

	final PrivateListDisplayConversation conversation;

	/**
	 * Handler constructor
	 */
	PrivateListHandler(PrivateListDisplayConversation context) {
		this.conversation = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		// An editor is created for every message, but it is applied only for 812.
		SharedPreferences.Editor editor = this.conversation.prefs.edit();

		if (msg.what == 800) {
			this.conversation.reloadList();
		} else if (msg.what == 810) {
			this.conversation.showDialog(4);
		} else if (msg.what == 811) {
			this.conversation.showDialog(7);
		} else if (msg.what == 812) { // Contact ID update message
			// The updated flag is saved before the ids are written.
			editor.putBoolean("contact_id_updated", true);
			editor.apply();

			// Open DB
			conversation.db.open();

			// Update contactIds for all entries
			for (int index = 0; index < this.conversation.pendingContacts.size(); index++) {
				PendingContact pc = (PendingContact) this.conversation.pendingContacts.get(index);
				this.conversation.db.updateContactId(pc.getAddress(), pc.getContactId());
			}

			// Dismiss progress dialog
			if (this.conversation.progressDialog != null) {
				this.conversation.progressDialog.dismiss();
			}

			this.conversation.reloadList();

			if (this.conversation.prefs.getBoolean("show_tip", true)) {
				this.conversation.showDialog(8);
			}
		}
	}
}
