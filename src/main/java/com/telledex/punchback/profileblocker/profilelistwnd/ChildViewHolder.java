/*
 * Holds one child row's label, profile and ActionLabels; the adapter leaves number null on the
 * pattern row and sets it on the actions row.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.widget.TextView;

import com.telledex.punchback.profileblocker.storage.ActionLabels;
import com.telledex.punchback.profileblocker.storage.ProfileRule;

final class ChildViewHolder {
    final ProfileListAdapter owner;
    TextView label;
    ProfileRule profile;
    ActionLabels number;

    ChildViewHolder(ProfileListAdapter owner) {
        this.owner = owner;
    }
}
