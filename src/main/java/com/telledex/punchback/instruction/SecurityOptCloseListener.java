/*
 * Button handler that ends the security options window.
 */
package com.telledex.punchback.instruction;

import android.view.View;

//////////////////////////////////////////////////////
// Class for closing the security options window
//////////////////////////////////////////////////////
final class SecurityOptCloseListener implements View.OnClickListener {
	final GuidePrivateSmsSecurityOptWnd securityOptWnd;

	SecurityOptCloseListener(GuidePrivateSmsSecurityOptWnd securityOptWnd) {
		this.securityOptWnd = securityOptWnd;
	}

	@Override
	public final void onClick(View view) {
		// finish returns to the previous activity on the back stack.
		securityOptWnd.finish();
	}
}	// class SecurityOptCloseListener
