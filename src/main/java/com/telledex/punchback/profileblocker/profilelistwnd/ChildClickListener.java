/*
 * Routes a tap on any child row of the profile list to the window's onProfileItemClick with the
 * tapped view, and returns true so the list treats the click as handled.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final ProfileListWnd owner;

    ChildClickListener(ProfileListWnd wnd) {
        owner = wnd;
    }

    public final boolean onChildClick(ExpandableListView exlvwParent,
                                View view, int groupPosition, int childPosition,
                                        long id) {
        String tag = ProfileListWnd.logTag;
        owner.onProfileItemClick(view);
        return true;
    }
}
