/*
 * Cancel handler of dialog 21; clicking it does nothing beyond the button's standard dismissal.
 */
package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

final class CancelDialog21Listener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	CancelDialog21Listener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		
     }					
}
