package com.telledex.punchback.kidmode;

import android.content.DialogInterface;

/**
 * "Hide tip" on dialog 19 stops the tip from showing again.
 */
final class BlacklistTipDismissListener implements DialogInterface.OnClickListener 
{
	final AppList activity;

	BlacklistTipDismissListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
    {
		activity.prefsEditor.putBoolean("show_blacklist_tip", false);
		activity.prefsEditor.apply();
    }					
}
