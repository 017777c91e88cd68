package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Negative button of tip dialog 19: only closes the dialog.
 */
final class NeutralDialogListener implements DialogInterface.OnClickListener {
	final BlackList list;

	NeutralDialogListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
