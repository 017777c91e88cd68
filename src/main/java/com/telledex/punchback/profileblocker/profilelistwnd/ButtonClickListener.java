/*
 * Handles taps on a group row's edit button: the GroupViewHolder tagged on the button supplies the
 * profile, which is passed to the window's openPhoneList.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final ProfileListAdapter owner;

    ButtonClickListener(ProfileListAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View billMeButton) {
        GroupViewHolder tag = (GroupViewHolder) billMeButton.getTag();
        owner.wnd.openPhoneList(tag.profile);
    }
}
