/*
 * Dialog click handler that deletes every blacklist row through the owner's blocking manager,
 * closes the manager again, then redraws the list in the current sort mode.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class ReloadClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final BlackList owner;
    
    ReloadClickListener(BlackList blackList)
    {
    	owner = blackList;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int j)
    {
        owner.blockingManager.open();
        owner.blockingManager.deleteAllBlacklist();
        owner.blockingManager.close();
        owner.refreshList(owner.sortMode);
    }
}
