/*
 * OK handler for the restore-failed dialog. It takes no action and leaves the list as it was.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    ErrorDialogListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

}
