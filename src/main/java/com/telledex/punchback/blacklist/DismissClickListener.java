/*
 * Dialog click listener bound to a BlackList owner; its onClick does nothing, so a press has no
 * effect from this class.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final BlackList owner;
    
    DismissClickListener(BlackList blackList)
    {
    	owner = blackList;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int j)
    {
    }
}
