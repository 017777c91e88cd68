/*
 * OK handler of dialog 20: drops the cached dialog 22 and shows it again, so it is rebuilt with
 * the current selectedPhone.
 */
package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

final class ShowDialog22Listener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	ShowDialog22Listener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		activity.removeDialog(22);
		activity.showDialog(22);
    }					
}
