/*
 * Runs when the user confirms the restore dialog. It asks DatabaseBackup to restore the profile
 * blocker database, then shows the success dialog (id 5) or the failure dialog (id 6).
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;

import com.telledex.punchback.config.DatabaseBackup;

final class DbCheckDialogListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    DbCheckDialogListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseBackup newBackup = new DatabaseBackup(owner);
        if (!DatabaseBackup.restoreDatabase("profileblocker.db")) {
            owner.showDialog(6);
        } else {
            owner.showDialog(5);
        }
    }

}
