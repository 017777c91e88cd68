/*
 * Captures the phone and filter name of one row. On click it opens the database, deletes the
 * matching entry, closes the database and redraws the list.
 */
package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * OK on the delete confirmation of a message-filter row removes that filter entry.
 */
final class AddEntryDialogListener implements DialogInterface.OnClickListener 
{
	final AppList activity;
	private final String phone;
	private final String msgFilterName;

	AddEntryDialogListener(AppList activity, String phone, String msgFilterName) 
	{
		this.activity = activity;
		this.phone = phone;
		this.msgFilterName = msgFilterName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		activity.database.open();
		activity.database.deleteBlacklistPhone(phone, msgFilterName);
		activity.database.close();
		// Passing the current filterMode keeps whichever list view (by number or by name) the user
		// last picked.
		activity.refreshList(activity.filterMode);
    }					
}
