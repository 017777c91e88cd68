package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * OK on notice dialog 20 opens dialog 22, rebuilt so it shows the number selected now.
 */
final class ReopenFirstDialogListener implements DialogInterface.OnClickListener {
	final BlackList list;

	ReopenFirstDialogListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		list.removeDialog(22);
		list.showDialog(22);
	}
}
