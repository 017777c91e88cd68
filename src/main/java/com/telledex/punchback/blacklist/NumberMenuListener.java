package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

import com.telledex.punchback.contacts.CallBlockUtils;

/**
 * Number sources of the safe-call mode (number_menu_options): 0 contacts, 1 call log, 2 block
 * history. The results come back under request codes 1 and 2.
 */
final class NumberMenuListener implements DialogInterface.OnClickListener {
	final AddWhiteListNumber owner;

	NumberMenuListener(AddWhiteListNumber owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			CallBlockUtils.pickContact(owner);
			return;
		case 1:
			CallBlockUtils.showCallLog(owner);
			return;
		case 2:
			CallBlockUtils.showBlockHistory(owner, 2);
			return;
		default:
			return;
		}
	}
}
