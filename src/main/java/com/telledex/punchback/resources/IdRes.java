package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class IdRes {
	public static final int cancel_button = R.id.cancel_button;
	public static final int contact_display_done = R.id.contact_display_done;
	public static final int dialog_cancel_button = R.id.dialog_cancel_button;
	public static final int dialog_input = R.id.dialog_input;
	public static final int dialog_ok_button = R.id.dialog_ok_button;
	public static final int input_text = R.id.input_text;
	public static final int ok_button = R.id.ok_button;
}
