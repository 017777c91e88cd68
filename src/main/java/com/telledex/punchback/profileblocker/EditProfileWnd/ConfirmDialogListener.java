/*
 * Click handler that showProfileDialog passes to the text input dialog. It keeps a reference to
 * the editor, but its onClick leaves the editor untouched.
 */
package com.telledex.punchback.profileblocker.EditProfileWnd;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    final EditProfileWnd owner;

    ConfirmDialogListener(EditProfileWnd owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
