/*
 * Dialog button handler holding an EditGroupWnd; its onClick body is empty, so a click on this
 * button runs no code here.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;

final class EditGroupDialogListener implements DialogInterface.OnClickListener {
	final EditGroupWnd owner;

	EditGroupDialogListener(EditGroupWnd editGroupWnd) {
		owner = editGroupWnd;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
