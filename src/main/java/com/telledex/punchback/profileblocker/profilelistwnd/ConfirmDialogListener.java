/*
 * Positive-button handler for the dialog that shows the password message. Clicking it takes no
 * action beyond letting the dialog close.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    ConfirmDialogListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

}
