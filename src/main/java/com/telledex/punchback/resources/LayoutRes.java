package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class LayoutRes {
	public static final int contact_display = R.layout.contact_display;
	public static final int group_name_dialog = R.layout.group_name_dialog;
	public static final int spinner_dropdown_item = R.layout.spinner_dropdown_item;
	public static final int text_input_dialog = R.layout.text_input_dialog;
}
