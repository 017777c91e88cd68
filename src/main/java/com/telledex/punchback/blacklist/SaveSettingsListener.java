package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Save of the spam-response dialog 23. The message count is the value dialog 23 is prefilled
 * from (resp_sms_text_number); nothing in the app reads an interval, a phone or a delay, so
 * only the count is kept.
 */
final class SaveSettingsListener implements DialogInterface.OnClickListener {
	final BlackList list;
	private final EditText messageCount;

	SaveSettingsListener(BlackList blackList, EditText messageCount, EditText interval,
			EditText phone, EditText initialDelay) {
		list = blackList;
		this.messageCount = messageCount;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		list.prefsEditor.putString("resp_sms_text_number", messageCount.getText().toString().trim());
		list.prefsEditor.apply();
	}
}
