package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * Cancel on dialog 15 places no call; the AlertDialog closes itself.
 */
final class WarningDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	WarningDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {

    }					
}
