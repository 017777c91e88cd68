/*
 * Dialog button handler that leaves the white-list guide for EditWhiteListWnd; finishing the guide
 * after starting the new screen drops it from the back stack, so Back does not return to it.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.blacklist.EditWhiteListWnd;

final class GuideWhiteListOpenEditListener implements android.content.DialogInterface.OnClickListener {
	final GuideWhiteListWnd owner;
	
	GuideWhiteListOpenEditListener(GuideWhiteListWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(owner, EditWhiteListWnd.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
