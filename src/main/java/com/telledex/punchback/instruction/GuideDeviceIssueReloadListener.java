/*
 * Dialog button handler that calls setupList on the device-issue window to rebuild its list; the
 * which value is ignored.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class GuideDeviceIssueReloadListener implements android.content.DialogInterface.OnClickListener {
	final GuideDeviceIssueWnd owner;
	
	GuideDeviceIssueReloadListener(GuideDeviceIssueWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.setupList();
    }
}
