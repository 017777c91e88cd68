/*
 * Text watcher tied to an EditGroupWnd; each of its three callbacks returns without doing
 * anything, so edits pass through unchanged.
 */
package com.telledex.punchback.groups.main;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupNameWatcher implements TextWatcher {
	final EditGroupWnd wnd;

	GroupNameWatcher(EditGroupWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
