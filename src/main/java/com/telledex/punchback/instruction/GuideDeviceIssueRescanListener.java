/*
 * Dialog button handler that rebuilds the device-issue window's list through setupList, whichever
 * button of the dialog it is attached to.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class GuideDeviceIssueRescanListener implements android.content.DialogInterface.OnClickListener {
	final GuideDeviceIssueWnd owner;
	
	GuideDeviceIssueRescanListener(GuideDeviceIssueWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        owner.setupList();
    }
}
