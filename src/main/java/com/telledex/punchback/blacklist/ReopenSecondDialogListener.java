package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * OK on notice dialog 21 opens dialog 23, rebuilt so it shows the number selected now.
 */
final class ReopenSecondDialogListener implements DialogInterface.OnClickListener {
	final BlackList list;

	ReopenSecondDialogListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		list.removeDialog(23);
		list.showDialog(23);
	}
}
