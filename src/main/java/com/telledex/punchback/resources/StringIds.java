package com.telledex.punchback.resources;

import com.telledex.punchback.R;

public final class StringIds {
	public static final int auto_reply_message_title = R.string.auto_reply_message_title;
	public static final int error_empty_input = R.string.error_empty_input;
	public static final int response_dialog_title = R.string.response_dialog_title;
}
