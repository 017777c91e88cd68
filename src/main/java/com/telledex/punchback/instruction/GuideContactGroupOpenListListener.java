/*
 * Dialog button handler that leaves the contact-group guide for GroupListWnd; finishing the guide
 * after starting the new screen drops it from the back stack, so Back does not return to it.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.groups.main.GroupListWnd;

final class GuideContactGroupOpenListListener implements android.content.DialogInterface.OnClickListener {
	final GuideContactGroupWnd owner;
	
	GuideContactGroupOpenListListener(GuideContactGroupWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(owner, GroupListWnd.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
