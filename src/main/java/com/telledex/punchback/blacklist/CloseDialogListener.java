/*
 * Nothing runs on click; the dialog's own button handling does any closing, and the held screen is
 * never read here.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Cancel of dialog 22: only closes the dialog.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
	final BlackList list;

	CloseDialogListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
