/*
 * The click body is empty, so any closing is left to the dialog's own button handling and no
 * screen state changes.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Cancel of dialog 20: only closes the dialog.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	final BlackList list;

	CancelDialogListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
