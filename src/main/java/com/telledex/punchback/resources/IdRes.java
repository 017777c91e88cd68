package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class IdRes {
	public static final int billing_cancel = R.id.billing_cancel;
	public static final int billing_status = R.id.billing_status;
	public static final int billing_subscribe = R.id.billing_subscribe;
	public static final int call_log_name = R.id.call_log_name;
	public static final int call_log_number = R.id.call_log_number;
	public static final int directory_list = R.id.directory_list;
	public static final int idle_timeout_edit = R.id.idle_timeout_edit;
	public static final int item_description = R.id.item_description;
	public static final int item_icon = R.id.item_icon;
	public static final int item_label = R.id.item_label;
	public static final int item_title = R.id.item_title;
	public static final int item_visited_mark = R.id.item_visited_mark;
	public static final int password_confirm_edit = R.id.password_confirm_edit;
	public static final int password_edit = R.id.password_edit;
	public static final int password_entry = R.id.password_entry;
	public static final int password_verify_edit = R.id.password_verify_edit;
	public static final int security_close_button = R.id.security_close_button;
	public static final int security_header = R.id.security_header;
	public static final int security_instruction = R.id.security_instruction;
	public static final int security_option_list = R.id.security_option_list;
	public static final int setup_help_menu = R.id.setup_help_menu;
	public static final int setup_menu = R.id.setup_menu;
	public static final int sms_log_item_body = R.id.sms_log_item_body;
	public static final int sms_log_item_title = R.id.sms_log_item_title;
}
