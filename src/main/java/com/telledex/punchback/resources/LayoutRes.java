package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class LayoutRes {
	public static final int call_log_display = R.layout.call_log_display;
	public static final int call_log_list = R.layout.call_log_list;
	public static final int call_log_row = R.layout.call_log_row;
	public static final int contact_display = R.layout.contact_display;
	public static final int conversationItem = R.layout.conversationItem;
	public static final int directory_display = R.layout.directory_display;
	public static final int ecb_billing = R.layout.ecb_billing;
	public static final int edit_sms = R.layout.edit_sms;
	public static final int group_name_dialog = R.layout.group_name_dialog;
	public static final int guide_list_item = R.layout.guide_list_item;
	public static final int guide_security_options = R.layout.guide_security_options;
	public static final int icon_text_item = R.layout.icon_text_item;
	public static final int idle_timeout_dialog = R.layout.idle_timeout_dialog;
	public static final int increase_ring_volume = R.layout.increase_ring_volume;
	public static final int password_dialog = R.layout.password_dialog;
	public static final int phone_in_group_row = R.layout.phone_in_group_row;
	public static final int punch_back_setup = R.layout.punch_back_setup;
	public static final int set_password_dialog = R.layout.set_password_dialog;
	public static final int smsLogDisplay = R.layout.smsLogDisplay;
	public static final int sms_log_item = R.layout.sms_log_item;
	public static final int spinner_dropdown_item = R.layout.spinner_dropdown_item;
	public static final int text_input_dialog = R.layout.text_input_dialog;
	public static final int verify_password_dialog = R.layout.verify_password_dialog;
	public static final int view_phone_in_group = R.layout.view_phone_in_group;
}
