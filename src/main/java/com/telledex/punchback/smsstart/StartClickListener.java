/*
 * Start button handler for the first-time screen: it relaunches PrivateSMSBoxStart, which now sees
 * the first-time flag cleared, and closes the first-time screen.
 */
package com.telledex.punchback.smsstart;

import android.content.Intent;
import android.view.View;

final class StartClickListener implements View.OnClickListener {
	final firsttime owner;

	StartClickListener(firsttime firsttime) {
		owner = firsttime;
	}

	@Override
	public final void onClick(View v) {
	    Intent myintent = new Intent(owner, PrivateSMSBoxStart.class);
	    owner.startActivity(myintent);
	    owner.finish();
	}
}
