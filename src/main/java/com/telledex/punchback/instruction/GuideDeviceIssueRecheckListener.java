/*
 * Dialog button handler that rebuilds the device-issue window's list by calling setupList again;
 * which button was pressed makes no difference.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class GuideDeviceIssueRecheckListener implements android.content.DialogInterface.OnClickListener {
	final GuideDeviceIssueWnd owner;
	
	GuideDeviceIssueRecheckListener(GuideDeviceIssueWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.setupList();
    }
}
