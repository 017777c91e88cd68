/*
 * View click handler that finishes GuideWhiteListWndSafeCall; unlike the exit listener it serves a
 * view, not a dialog button.
 */
package com.telledex.punchback.instruction;

import android.view.View;

final class GuideWhiteListSafeCallCloseListener implements android.view.View.OnClickListener {
	final GuideWhiteListWndSafeCall owner;
	
	GuideWhiteListSafeCallCloseListener(GuideWhiteListWndSafeCall wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(View view)
    {
        owner.finish();
    }
}
