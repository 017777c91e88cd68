/*
 * Forwards each click on the attached view to the SMSDisplay's first-button handler, which does
 * all the work.
 */
package com.telledex.punchback.sms;

import android.view.View;

final class DisplayFirstButtonListener implements View.OnClickListener {
	final SMSDisplay display;

	DisplayFirstButtonListener(SMSDisplay display) {
		this.display = display;
	}

	@Override
	public final void onClick(View v) {
		display.handleFirstButton();
	}
}
