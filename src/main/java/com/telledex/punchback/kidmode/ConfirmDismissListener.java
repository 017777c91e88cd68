package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * Cancel on dialog 16 keeps the list; the AlertDialog closes itself.
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	ConfirmDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {

    }					
}
