/*
 * Keeps one group row's check box, label, edit button and profile; the adapter tags it on the row,
 * box and button so listeners can reach the profile.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telledex.punchback.profileblocker.storage.ProfileRule;

final class GroupViewHolder {
    final ProfileListAdapter owner;
    CheckBox checkBox;
    TextView label;
    Button button;
    ProfileRule profile;

    GroupViewHolder(ProfileListAdapter owner) {
        this.owner = owner;
    }
}
