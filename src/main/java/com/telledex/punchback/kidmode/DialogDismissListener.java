package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * Cancel on dialog 22 keeps the stored response; the AlertDialog closes itself.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	DialogDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {

    }					
}
