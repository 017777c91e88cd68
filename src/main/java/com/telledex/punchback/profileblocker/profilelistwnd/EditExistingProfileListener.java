/*
 * Confirm-dialog handler passed by applyBlockState when a profile cannot be enabled. Pressing it
 * opens the editor for that profile's id with ekw set, under request code 1, so the result comes
 * back to ProfileListWnd.onActivityResult.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.profileblocker.EditProfileWnd.EditProfileWnd;
import com.telledex.punchback.profileblocker.storage.ProfileRule;

final class EditExistingProfileListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    private final ProfileRule profile;

    EditExistingProfileListener(ProfileListWnd owner, ProfileRule profile) {
        this.owner = owner;
        this.profile = profile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner, EditProfileWnd.class);
        intent.putExtra("pid", profile.getId());
        intent.putExtra("ekw", true);
        owner.startActivityForResult(intent, 1);
    }

}
