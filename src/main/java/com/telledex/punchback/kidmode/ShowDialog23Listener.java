/*
 * OK handler of dialog 21: drops the cached dialog 23 and shows it again, so it is rebuilt with
 * the current selectedPhone.
 */
package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

final class ShowDialog23Listener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	ShowDialog23Listener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		activity.removeDialog(23);
		activity.showDialog(23);
    }					
}
