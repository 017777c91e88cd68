package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class IdRes {
	public static final int call_log_name = R.id.call_log_name;
	public static final int call_log_number = R.id.call_log_number;
	public static final int directory_list = R.id.directory_list;
	public static final int item_icon = R.id.item_icon;
	public static final int item_label = R.id.item_label;
}
