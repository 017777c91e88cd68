package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class LayoutRes {
	public static final int contact_display = R.layout.contact_display;
	public static final int ecb_billing = R.layout.ecb_billing;
	public static final int edit_sms = R.layout.edit_sms;
	public static final int group_name_dialog = R.layout.group_name_dialog;
	public static final int icon_text_item = R.layout.icon_text_item;
	public static final int password_dialog = R.layout.password_dialog;
	public static final int punch_back_setup = R.layout.punch_back_setup;
	public static final int spinner_dropdown_item = R.layout.spinner_dropdown_item;
	public static final int text_input_dialog = R.layout.text_input_dialog;
}
