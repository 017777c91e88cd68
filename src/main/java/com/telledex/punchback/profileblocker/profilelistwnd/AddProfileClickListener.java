/*
 * Forwards a click on the add button to the owning list activity, which then starts the profile
 * editor.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.view.View;

final class AddProfileClickListener implements View.OnClickListener {

    final ProfileListWnd owner;

    AddProfileClickListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.addNewProfile();
    }

}
