/*
 * Holds the views of one checkbox row together with the Group it shows, so a listener can get the
 * group back from the checkbox's tag.
 */
package com.telledex.punchback.groups.main;

import android.widget.CheckBox;
import android.widget.TextView;

import com.telledex.punchback.groups.storage.Group;

final class CheckRowHolder {
	final GroupListAdapter adapter;
	TextView label;
	Group group;
	CheckBox checkBox;

	private CheckRowHolder(GroupListAdapter groupListAdapter) {
		super();
		this.adapter = groupListAdapter;
	}

	CheckRowHolder(GroupListAdapter adapter2, byte b1) {
		this(adapter2);
	}
}
