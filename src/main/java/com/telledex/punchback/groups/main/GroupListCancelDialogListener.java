/*
 * Dialog button handler for GroupListWnd with an empty onClick body, so this click runs no code
 * here.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;

final class GroupListCancelDialogListener implements DialogInterface.OnClickListener {
	final GroupListWnd owner;

	GroupListCancelDialogListener(GroupListWnd wnd) {
		owner = wnd;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{

	}
}
