package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * OK on the info dialog 14 does nothing extra; the AlertDialog closes itself.
 */
final class InfoDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	InfoDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {

    }					
}
