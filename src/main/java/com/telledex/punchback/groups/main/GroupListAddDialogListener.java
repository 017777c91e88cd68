/*
 * Dialog button handler that opens EditGroupWnd for the owner's currently selected group, passing
 * its id as "gid" and "ekw" as true, and waits for a result under request code 1.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;
import android.content.Intent;

final class GroupListAddDialogListener implements DialogInterface.OnClickListener {
	final GroupListWnd owner;

	GroupListAddDialogListener(GroupListWnd wnd) {
		owner = wnd;
	}

	public final void onClick(DialogInterface dialog, int i)
	{
		final Intent intent = new Intent(owner, EditGroupWnd.class);
		intent.putExtra("gid", owner.selectedGroup.getId());
		intent.putExtra("ekw", true);
		owner.startActivityForResult(intent, 1);	
	}
}
