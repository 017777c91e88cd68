/*
 * Group-row click handler that passes the clicked view to GroupListWnd.handleListClick, then
 * returns false so the list still performs its default expand or collapse.
 */
package com.telledex.punchback.groups.main;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupListGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final GroupListWnd owner;

	GroupListGroupClickListener(GroupListWnd wnd) {
		owner = wnd;
	}

	public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
	{
        String tag = GroupListWnd.TAG;
        GroupListWnd.handleListClick(owner, view);
        return false;
    }
}
