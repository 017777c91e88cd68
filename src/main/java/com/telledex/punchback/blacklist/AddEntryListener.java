package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Save of the auto-response dialog 22: stores the reply text and the number of replies, which
 * the message receivers and the response dialogs read back.
 */
final class AddEntryListener implements DialogInterface.OnClickListener {
	final BlackList list;
	private final EditText responseText;
	private final EditText responseNumber;

	AddEntryListener(BlackList blackList, EditText text, EditText number) {
		list = blackList;
		responseText = text;
		responseNumber = number;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		list.prefsEditor.putString("rsp_sms_text", responseText.getText().toString());
		list.prefsEditor.putString("resp_sms_text_number", responseNumber.getText().toString().trim());
		list.prefsEditor.apply();
	}
}
