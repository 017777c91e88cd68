/*
 * After a successful restore, reloads the profile store, expands every group again and refreshes
 * the list and profile count.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    ResetDialogListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.profileStore.reload();
        owner.expandAllGroups();
        owner.refreshList();
    }

}
