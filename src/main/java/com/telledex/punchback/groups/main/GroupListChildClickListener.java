/*
 * Child-row click handler that passes the clicked view to GroupListWnd.handleListClick and returns
 * true, marking the click as consumed so the list takes no default action.
 */
package com.telledex.punchback.groups.main;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupListChildClickListener implements ExpandableListView.OnChildClickListener {
	final GroupListWnd owner;

	GroupListChildClickListener(GroupListWnd wnd) {
		owner = wnd;
	}

	public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
	{
        String tag = GroupListWnd.TAG;
        GroupListWnd.handleListClick(owner, view);
        return true;
    }
}
