/*
 * Dialog button handler that finishes the owning GuideWhiteListWndSafeCall window, whichever
 * button it is attached to; the which value is ignored.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class GuideWhiteListSafeCallExitListener implements android.content.DialogInterface.OnClickListener {
	final GuideWhiteListWndSafeCall owner;
	
	GuideWhiteListSafeCallExitListener(GuideWhiteListWndSafeCall wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.finish();
    }
}
