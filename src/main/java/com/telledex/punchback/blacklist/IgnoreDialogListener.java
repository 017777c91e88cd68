/*
 * Pressing the button changes no preference or list entry; any dismissal comes from the dialog's
 * own button handling.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Cancel of dialog 23: only closes the dialog.
 */
final class IgnoreDialogListener implements DialogInterface.OnClickListener {
	final BlackList list;

	IgnoreDialogListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
