package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * Yes on dialog 16 deletes every blacklist entry and redraws the list.
 */
final class ClearAllDialogListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	ClearAllDialogListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		activity.database.open();
		activity.database.deleteAllBlacklist();
		activity.database.close();
		activity.refreshList(activity.filterMode);
    }					
}
