/*
 * Dialog button handler that reloads the group manager from storage, then resets the groups,
 * expands all of them and refreshes the list, in that order.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;

final class GroupListDeleteDialogListener implements DialogInterface.OnClickListener {
	final GroupListWnd owner;

	GroupListDeleteDialogListener(GroupListWnd wnd) {
		owner = wnd;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		owner.groupManager.reload();
		owner.resetGroups();
        owner.expandAllGroups();
        owner.refreshList();
	}
}
