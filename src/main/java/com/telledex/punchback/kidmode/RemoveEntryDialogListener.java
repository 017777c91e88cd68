package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * OK on the delete confirmation of a number removes it from the blacklist.
 */
final class RemoveEntryDialogListener implements DialogInterface.OnClickListener 
{
	final AppList activity;
	private final String phone;

	RemoveEntryDialogListener(AppList activity, String phone) 
	{
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		activity.database.open();
		activity.database.deleteBlacklistNumber(phone);
		activity.database.close();
		activity.refreshList(activity.filterMode);
    }					
}
