/*
 * Holds the AppList it was built for and hands it to the static AppList.callSelectedPhone on each
 * click, whatever the button id.
 */
package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * Yes on dialog 15 calls the selected number.
 */
final class TipDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	TipDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		AppList.callSelectedPhone(activity);
    }					
}
