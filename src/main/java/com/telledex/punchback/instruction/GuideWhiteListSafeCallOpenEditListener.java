/*
 * Dialog button handler that leaves GuideWhiteListWndSafeCall for EditWhiteListWnd; finishing the
 * safe-call window after starting the editor drops it from the back stack, so Back returns past
 * it.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.blacklist.EditWhiteListWnd;

final class GuideWhiteListSafeCallOpenEditListener implements android.content.DialogInterface.OnClickListener {
	final GuideWhiteListWndSafeCall owner;
	
	GuideWhiteListSafeCallOpenEditListener(GuideWhiteListWndSafeCall wnd)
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
