/*
 * Keeps one list row's TextView together with the Group and BlockOptions it shows, along with the
 * owning adapter.
 */
package com.telledex.punchback.groups.main;

import android.widget.TextView;

import com.telledex.punchback.groups.storage.BlockOptions;
import com.telledex.punchback.groups.storage.Group;

final class GroupRowHolder {
	final GroupListAdapter adapter;
	BlockOptions member;
	Group group;
	TextView textView;

	private GroupRowHolder(GroupListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	GroupRowHolder(GroupListAdapter adapter, byte b) {
		this(adapter);
	}
}
