package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class IdRes {
	public static final int billing_cancel = R.id.billing_cancel;
	public static final int billing_status = R.id.billing_status;
	public static final int billing_subscribe = R.id.billing_subscribe;
	public static final int call_log_name = R.id.call_log_name;
	public static final int call_log_number = R.id.call_log_number;
	public static final int directory_list = R.id.directory_list;
	public static final int item_icon = R.id.item_icon;
	public static final int item_label = R.id.item_label;
	public static final int password_entry = R.id.password_entry;
	public static final int setup_help_menu = R.id.setup_help_menu;
	public static final int setup_menu = R.id.setup_menu;
}
