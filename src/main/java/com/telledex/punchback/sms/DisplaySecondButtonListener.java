/*
 * Forwards each click on the attached view to the SMSDisplay's second-button handler, which does
 * all the work.
 */
package com.telledex.punchback.sms;

import android.view.View;

final class DisplaySecondButtonListener implements View.OnClickListener {
	final SMSDisplay display;

	DisplaySecondButtonListener(SMSDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.handleSecondButton();
	}
}
