/*
 * Dialog button handler that finishes the owning GuideContactGroupWnd, whichever button it is
 * attached to; the which value is ignored.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class GuideContactGroupExitListener implements android.content.DialogInterface.OnClickListener {
	final GuideContactGroupWnd owner;
	
	GuideContactGroupExitListener(GuideContactGroupWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.finish();
    }
}
