/*
 * Dialog listener for EditGroupWnd whose click handler does nothing, so the button only lets the
 * dialog close.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final EditGroupWnd wnd;


	NoOpClickListener(EditGroupWnd editGroupWnd) {
		this.wnd = editGroupWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
