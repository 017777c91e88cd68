/*
 * OK handler for the notice dialog (id 3). Pressing it only closes the dialog and changes no
 * state.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;

final class NoticeDialogListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    NoticeDialogListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing
    }

}
