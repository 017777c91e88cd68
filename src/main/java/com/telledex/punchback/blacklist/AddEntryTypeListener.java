package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Items of add_entry_types: 0 opens the number editor, 1 the message filter editor.
 */
final class AddEntryTypeListener implements DialogInterface.OnClickListener {
	final BlackList list;

	AddEntryTypeListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			BlackList.startAddEntry(list);
		} else if (which == 1) {
			BlackList.startAddMsgFilterEntry(list);
		}
	}
}
