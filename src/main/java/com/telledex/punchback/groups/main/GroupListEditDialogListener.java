/*
 * Dialog button handler bound to one Group at construction; a click starts EditGroupWnd for that
 * group's id with "ekw" set true and request code 1. Unlike the add handler, it uses the captured
 * group rather than the owner's current selection.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.groups.storage.Group;

final class GroupListEditDialogListener implements DialogInterface.OnClickListener {
	final GroupListWnd owner;
	private final Group group;

	GroupListEditDialogListener(GroupListWnd wnd, Group group) {
		owner = wnd;
		this.group = group;
	}

	public final void onClick(DialogInterface dialog, int i)
	{
		final Intent intent = new Intent(owner, EditGroupWnd.class);
		intent.putExtra("gid", group.getId());
		intent.putExtra("ekw", true);
		owner.startActivityForResult(intent, 1);			
	}
}
