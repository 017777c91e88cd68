package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class LayoutRes {
	public static final int call_log_display = R.layout.call_log_display;
	public static final int call_log_row = R.layout.call_log_row;
	public static final int directory_display = R.layout.directory_display;
	public static final int ecb_billing = R.layout.ecb_billing;
	public static final int icon_text_item = R.layout.icon_text_item;
	public static final int password_dialog = R.layout.password_dialog;
	public static final int punch_back_setup = R.layout.punch_back_setup;
}
