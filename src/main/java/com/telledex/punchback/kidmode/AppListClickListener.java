package com.telledex.punchback.kidmode;

import android.view.View;

/**
 * The add button opens the popup of add and list choices.
 */
final class AppListClickListener implements View.OnClickListener 
{
	final AppList activity;

	AppListClickListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
    {
		AppList.showAddChoices(activity, view);
    }					
}
