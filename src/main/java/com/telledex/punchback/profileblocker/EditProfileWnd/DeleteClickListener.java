/*
 * When the edit_dialog_button is clicked, opens the text input dialog in edit mode on the editor's
 * current rule.
 */
package com.telledex.punchback.profileblocker.EditProfileWnd;

import android.view.View;

final class DeleteClickListener implements android.view.View.OnClickListener
{
    final EditProfileWnd owner;

    DeleteClickListener(EditProfileWnd owner) {
        this.owner = owner;
    }
    public final void onClick(View v)
    {
        EditProfileWnd.showProfileDialog(owner, owner.profile);
    }
}
