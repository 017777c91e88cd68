package com.telledex.punchback.kidmode;

import com.telledex.punchback.menu.MenuItemSelectListener;

/**
 * Handles the five items of the add popup (ArrayRes.addChoices): add a number, add a message
 * filter, list by number, list by name, clear the list.
 */
final class AddChoiceListener implements MenuItemSelectListener 
{
	final AppList activity;

	AddChoiceListener(AppList activity) 
	{
		this.activity = activity;
	}

	@Override
	public final boolean onItemSelected(int position)
    {
		switch (position)
		{
		case 0:
			AppList.startNewEntry(activity);
			break;
		case 1:
			AppList.startNewMsgFilterEntry(activity);
			break;
		case 2:
			activity.filterMode = 1;
			activity.refreshList(activity.filterMode);
			break;
		case 3:
			activity.filterMode = 2;
			activity.refreshList(activity.filterMode);
			break;
		case 4:
			activity.showDialog(16);
			break;
		default:
			break;
		}
		return true;
    }					
}
