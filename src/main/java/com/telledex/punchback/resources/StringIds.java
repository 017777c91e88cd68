package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class StringIds {
	public static final int auto_reply_message_title = R.string.auto_reply_message_title;
	public static final int billing_not_completed = R.string.billing_not_completed;
	public static final int billing_thanks = R.string.billing_thanks;
	public static final int contact_source_title = R.string.contact_source_title;
	public static final int error_empty_input = R.string.error_empty_input;
	public static final int input_type_prompt = R.string.input_type_prompt;
	public static final int menu_blacklist = R.string.menu_blacklist;
	public static final int menu_block_history = R.string.menu_block_history;
	public static final int menu_groups = R.string.menu_groups;
	public static final int menu_help = R.string.menu_help;
	public static final int menu_monitor = R.string.menu_monitor;
	public static final int menu_more = R.string.menu_more;
	public static final int menu_private_box = R.string.menu_private_box;
	public static final int menu_profiles = R.string.menu_profiles;
	public static final int menu_rate = R.string.menu_rate;
	public static final int menu_settings = R.string.menu_settings;
	public static final int menu_start_blocking = R.string.menu_start_blocking;
	public static final int menu_weapons = R.string.menu_weapons;
	public static final int menu_whats_new = R.string.menu_whats_new;
	public static final int menu_whitelist = R.string.menu_whitelist;
	public static final int name_required = R.string.name_required;
	public static final int number_required = R.string.number_required;
	public static final int response_dialog_title = R.string.response_dialog_title;
}
