/*
 * Negative-button handler for the restore confirmation dialog. It takes no action, so pressing
 * cancel only lets the dialog close without restoring.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    CancelDialogListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

}
