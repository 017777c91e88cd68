package com.telledex.punchback.kidmode;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Save on dialog 23 keeps the number of responses, the one field of this dialog that a stored
 * setting ("resp_sms_text_number") prefills.
 */
final class KidModeSettingsListener implements DialogInterface.OnClickListener 
{
	final AppList activity;
	private final EditText settingsNumber;
	private final EditText settingsTime;
	private final EditText settingsPhone;
	private final EditText settingsCount;

	KidModeSettingsListener(AppList activity, EditText settingsNumber, EditText settingsTime,
			EditText settingsPhone, EditText settingsCount) 
	{
		this.activity = activity;
		this.settingsNumber = settingsNumber;
		this.settingsTime = settingsTime;
		this.settingsPhone = settingsPhone;
		this.settingsCount = settingsCount;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		activity.prefsEditor.putString("resp_sms_text_number", settingsNumber.getText().toString());
		activity.prefsEditor.apply();
    }					
}
