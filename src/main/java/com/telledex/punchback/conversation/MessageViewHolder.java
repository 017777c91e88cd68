/*
 * Row view cache: the four text views of one message row and the message the row was built for.
 */
package com.telledex.punchback.conversation;

import android.widget.TextView;
import com.telledex.punchback.sms.SmsEntry;

final class MessageViewHolder {
	TextView subjectView;
	TextView phoneView;
	TextView dateView;
	TextView statusView;
	SmsEntry message;
}
