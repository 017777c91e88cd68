package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * No on "Service Stopped": only closes the dialog.
 */
final class DismissWhiteListListener implements DialogInterface.OnClickListener {
	final EditWhiteListWnd wnd;

	DismissWhiteListListener(EditWhiteListWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
