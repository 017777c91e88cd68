/*
 * Maps menu positions on the blacklist screen to actions on its BlackList: 0 opens the add-number
 * dialog, 1 shows dialog 16, and 2, 3 and 4 re-sort the list.
 */
package com.telledex.punchback.blacklist;

import com.telledex.punchback.menu.MenuItemSelectListener;

final class BlackListMenuListener
    implements MenuItemSelectListener
{
    final BlackList owner;
    
    BlackListMenuListener(BlackList blacklist)
    {
    	owner = blacklist;
    }

    @Override
    public final boolean onItemSelected(int j)
    {
        switch (j)
        {
        // Unknown positions are still reported as handled.
        default:
            return true;

        case 0:
            BlackList.showAddNumberDialog(owner);
            return true;

        case 1:
            owner.showDialog(16);
            return true;

        // Each sort case refreshes the list with the new mode, then stores the mode in sortMode
        // and in the preference, so the choice is kept after a restart; commit writes it
        // synchronously.
        case 2:
            owner.refreshList(1);
            owner.sortMode = 1;
            owner.prefsEditor.putInt("blacklistsortingmode", owner.sortMode);
            owner.prefsEditor.commit();
            return true;

        case 3:
            owner.refreshList(2);
            owner.sortMode = 2;
            owner.prefsEditor.putInt("blacklistsortingmode", owner.sortMode);
            owner.prefsEditor.commit();
            return true;

        case 4:
            owner.refreshList(0);
            owner.sortMode = 0;
            owner.prefsEditor.putInt("blacklistsortingmode", owner.sortMode);
            owner.prefsEditor.commit();
            return true;
        }
    }
    
}
