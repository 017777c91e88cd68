/*
 * Dialog button listener that closes the EditGroupWnd it was built with, whichever button was
 * pressed.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final EditGroupWnd wnd;

	FinishClickListener(EditGroupWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.wnd.finish();
	}
}
