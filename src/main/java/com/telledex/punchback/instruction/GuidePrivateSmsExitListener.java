/*
 * Dialog button handler that finishes the owning GuidePrivateSmsWnd, whichever button it is
 * attached to; the which value is ignored.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class GuidePrivateSmsExitListener implements android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsWnd owner;
	
	GuidePrivateSmsExitListener(GuidePrivateSmsWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.finish();
    }
}
