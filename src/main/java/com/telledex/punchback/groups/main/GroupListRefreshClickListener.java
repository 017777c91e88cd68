/*
 * Click handler that calls the owner's startAddGroup to begin adding a new group.
 */
package com.telledex.punchback.groups.main;

import android.view.View;

final class GroupListRefreshClickListener implements View.OnClickListener {
	final GroupListWnd owner;

	GroupListRefreshClickListener(GroupListWnd wnd) {
		owner = wnd;
	}

	public final void onClick(View view)
	{
		owner.startAddGroup();
	}
}
