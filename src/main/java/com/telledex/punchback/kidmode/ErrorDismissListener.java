package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * OK on dialog 18 (entry disabled) does nothing extra; the AlertDialog closes itself.
 */
final class ErrorDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	ErrorDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {

    }					
}
