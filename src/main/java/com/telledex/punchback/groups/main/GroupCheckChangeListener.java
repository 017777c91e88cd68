/*
 * Forwards a row checkbox toggle to GroupListWnd.applyGroupState, finding the group through the
 * CheckRowHolder stored as the checkbox's tag.
 */
package com.telledex.punchback.groups.main;

import android.widget.CompoundButton;

import com.telledex.punchback.groups.storage.Group;

final class GroupCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final GroupListAdapter adapter;

	GroupCheckChangeListener(GroupListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The tag must be a CheckRowHolder; any other tag throws ClassCastException.
		Group g = ((CheckRowHolder) buttonView
				.getTag()).group;
		this.adapter.wnd.applyGroupState(g,
				isChecked);

	}
}
