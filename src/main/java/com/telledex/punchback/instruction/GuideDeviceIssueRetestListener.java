/*
 * Dialog button handler that calls the device-issue window's setupList again, rebuilding its list;
 * the dialog and which arguments go unused.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class GuideDeviceIssueRetestListener implements android.content.DialogInterface.OnClickListener {
	final GuideDeviceIssueWnd owner;
	
	GuideDeviceIssueRetestListener(GuideDeviceIssueWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.setupList();
    }
}
