/*
 * Passes a tap on a group row to the window's onProfileItemClick, then returns false so
 * ExpandableListView still performs its own expand or collapse of that group.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ProfileListWnd owner;

    GroupClickListener(ProfileListWnd wnd) {
        owner = wnd;
    }

    public final boolean onGroupClick(ExpandableListView exlvwParent, View view,
                                      int groupPosition, long id) {
        String tag = ProfileListWnd.logTag;
        owner.onProfileItemClick(view);
        return false;
    }
}
