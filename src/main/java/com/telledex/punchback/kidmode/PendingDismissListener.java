package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * OK on the tip dialog 19 does nothing extra; the tip shows again next time.
 */
final class PendingDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	PendingDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {

    }					
}
