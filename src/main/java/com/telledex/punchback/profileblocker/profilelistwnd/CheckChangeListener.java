/*
 * Reacts to a group row's check box being toggled: the GroupViewHolder tagged on the box supplies
 * the profile, which goes with the new checked state to the window's applyBlockState.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ProfileListAdapter owner;

    CheckChangeListener(ProfileListAdapter owner) {
        this.owner = owner;
    }

    public final void onCheckedChanged(CompoundButton checkBox,
                                       boolean isChecked) {
        GroupViewHolder tag = (GroupViewHolder) checkBox.getTag();
        owner.wnd.applyBlockState(tag.profile, isChecked);
    }
}
