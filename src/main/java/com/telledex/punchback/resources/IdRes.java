package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class IdRes {
	public static final int billing_cancel = R.id.billing_cancel;
	public static final int billing_status = R.id.billing_status;
	public static final int billing_subscribe = R.id.billing_subscribe;
	public static final int block_caller_id_check = R.id.block_caller_id_check;
	public static final int cancel_button = R.id.cancel_button;
	public static final int contact_button = R.id.contact_button;
	public static final int contact_display_done = R.id.contact_display_done;
	public static final int dialog_cancel_button = R.id.dialog_cancel_button;
	public static final int dialog_input = R.id.dialog_input;
	public static final int dialog_ok_button = R.id.dialog_ok_button;
	public static final int input_text = R.id.input_text;
	public static final int input_type_spinner = R.id.input_type_spinner;
	public static final int item_icon = R.id.item_icon;
	public static final int item_label = R.id.item_label;
	public static final int name_field = R.id.name_field;
	public static final int number_field = R.id.number_field;
	public static final int ok_button = R.id.ok_button;
	public static final int password_entry = R.id.password_entry;
	public static final int setup_help_menu = R.id.setup_help_menu;
	public static final int setup_menu = R.id.setup_menu;
}
