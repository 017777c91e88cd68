/*
 * Dialog button handler that restores groups.db through DatabaseBackup, then shows dialog 5 when
 * restoreDatabase returns true and dialog 6 when it returns false.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;

import com.telledex.punchback.config.DatabaseBackup;

final class GroupListBackupDialogListener implements DialogInterface.OnClickListener {
	final GroupListWnd owner;

	GroupListBackupDialogListener(GroupListWnd wnd) {
		owner = wnd;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
        DatabaseBackup bkup = new DatabaseBackup(owner);
        if(!bkup.restoreDatabase("groups.db")) {
            owner.showDialog(6);
        }
        else {
            owner.showDialog(5);
        }
	}
}
