/*
 * Dialog button handler that leaves the private-SMS guide for PrivateListDisplayConversation;
 * finishing the guide after starting the new screen drops it from the back stack, so Back does not
 * return to it.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.conversation.PrivateListDisplayConversation;

final class GuidePrivateSmsOpenListListener implements android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsWnd owner;
	
	GuidePrivateSmsOpenListListener(GuidePrivateSmsWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(owner, PrivateListDisplayConversation.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
