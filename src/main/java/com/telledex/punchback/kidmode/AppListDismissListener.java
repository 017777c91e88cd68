package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * Cancel on dialog 23 keeps the stored settings; the AlertDialog closes itself.
 */
final class AppListDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	AppListDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {

    }					
}
