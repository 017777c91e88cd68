/*
 * Forwards each click on the attached view to the SMSDisplay's third-button handler, which does
 * all the work.
 */
package com.telledex.punchback.sms;

import android.view.View;

final class DisplayThirdButtonListener implements View.OnClickListener {
	final SMSDisplay display;

	DisplayThirdButtonListener(SMSDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.handleThirdButton();
	}
}
