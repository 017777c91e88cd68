/*
 * Opens the profile editor for the owner's currently selected profile, read when the button is
 * clicked rather than when the listener is built. onActivityResult uses it for the warning shown
 * after a profile is saved.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.profileblocker.EditProfileWnd.EditProfileWnd;

final class EditNewProfileListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    EditNewProfileListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner, EditProfileWnd.class);
        intent.putExtra("pid", owner.selectedProfile.getId());
        intent.putExtra("ekw", true);
        owner.startActivityForResult(intent, 1);
    }

}
