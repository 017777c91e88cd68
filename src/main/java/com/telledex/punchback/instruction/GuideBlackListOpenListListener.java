/*
 * Dialog button handler that leaves the black-list guide for the BlackList screen; finishing the
 * guide after starting it drops the guide from the back stack, so Back skips it.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.blacklist.BlackList;

final class GuideBlackListOpenListListener implements android.content.DialogInterface.OnClickListener {
	final GuideBlackListWnd owner;
	
	GuideBlackListOpenListListener(GuideBlackListWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(owner, BlackList.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
