/*
 * Dialog click handler that turns off the blacklist tip by saving show_blacklist_tip as false;
 * apply writes in the background, unlike the commit the menu listener uses.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class TipDismissListener
    implements android.content.DialogInterface.OnClickListener
{
    final BlackList owner;
    
    TipDismissListener(BlackList blackList)
    {
    	owner = blackList;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int j)
    {
        owner.prefsEditor.putBoolean("show_blacklist_tip", false);
        owner.prefsEditor.apply();
    }
}
