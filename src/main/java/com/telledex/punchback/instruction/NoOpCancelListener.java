/*
 * Dialog button handler that leaves every setting as it is. The dialog closes only through the
 * platform's default dismissal on a button press.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

//////////////////////////////////////////////////////////
//Class - do absolutely nothing on cancel
//////////////////////////////////////////////////////////
final class NoOpCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	NoOpCancelListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		// The window reference is stored but never used by onClick.
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		
	}	// onClick
}	// class NoOpCancelListener
