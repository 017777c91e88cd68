/*
 * Dialog button handler that leaves the profile guide for ProfileListWnd; finishing the guide
 * after starting the new screen drops it from the back stack, so Back does not return to it.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.profileblocker.profilelistwnd.ProfileListWnd;

final class GuideProfileOpenListListener implements android.content.DialogInterface.OnClickListener {
	final GuideProfileWnd owner;
	
	GuideProfileOpenListListener(GuideProfileWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(owner, ProfileListWnd.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
