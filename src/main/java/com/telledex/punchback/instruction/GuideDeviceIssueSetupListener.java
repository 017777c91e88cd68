/*
 * Click handler that opens the PunchBackSetup screen from the device-issue guide and then finishes
 * the guide, so leaving setup does not land back on it.
 */
package com.telledex.punchback.instruction;

import android.content.Intent;
import android.view.View;

import com.telledex.punchback.blockingops.PunchBackSetup;

final class GuideDeviceIssueSetupListener implements android.view.View.OnClickListener {
	final GuideDeviceIssueWnd owner;
	
	GuideDeviceIssueSetupListener(GuideDeviceIssueWnd wnd)
  {
  	owner = wnd;
  }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(owner, PunchBackSetup.class);
        owner.startActivity(intent);
        owner.finish();
    }
}
