package com.telledex.punchback.kidmode;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Save on dialog 22 stores the response text and how many times it is sent, under the keys the
 * message receiver and the blacklist screens read.
 */
final class AppLimitSaveListener implements DialogInterface.OnClickListener 
{
	final AppList activity;
	private final EditText responseText;
	private final EditText responseNumber;

	AppLimitSaveListener(AppList activity, EditText responseText, EditText responseNumber) 
	{
		this.activity = activity;
		this.responseText = responseText;
		this.responseNumber = responseNumber;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		activity.prefsEditor.putString("rsp_sms_text", responseText.getText().toString());
		activity.prefsEditor.putString("resp_sms_text_number", responseNumber.getText().toString());
		activity.prefsEditor.apply();
    }					
}
