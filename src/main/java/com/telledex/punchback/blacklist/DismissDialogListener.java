/*
 * The click body is empty, so the blacklist screen's state is left as is; any closing comes from
 * the dialog itself.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Cancel of dialog 21: only closes the dialog.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	final BlackList list;

	DismissDialogListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
