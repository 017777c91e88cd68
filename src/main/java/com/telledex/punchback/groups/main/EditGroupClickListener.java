/*
 * Click handler that passes its owning EditGroupWnd and that window's current group to the static
 * processGroup.
 */
package com.telledex.punchback.groups.main;

import android.view.View;

final class EditGroupClickListener implements View.OnClickListener {
	final EditGroupWnd owner;

	EditGroupClickListener(EditGroupWnd editGroupWnd) {
		owner = editGroupWnd;
	}

	public final void onClick(View view)
	{
		EditGroupWnd.processGroup(owner, owner.group);
	}
}
