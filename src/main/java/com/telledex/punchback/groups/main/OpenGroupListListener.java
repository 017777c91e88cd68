/*
 * On click, opens GroupListDisplay from the EditGroupWnd with request code 1, so the editor
 * receives that screen's result in onActivityResult.
 */
package com.telledex.punchback.groups.main;

import android.content.Intent;
import android.view.View;

final class OpenGroupListListener implements View.OnClickListener {
	final EditGroupWnd wnd;

	OpenGroupListListener(EditGroupWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(this.wnd, GroupListDisplay.class);
		this.wnd.startActivityForResult(i, 1);
	}
}
