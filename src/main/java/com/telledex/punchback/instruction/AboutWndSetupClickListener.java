/*
 * Opens the setup screen when the about window's setup button is pressed, and closes the about
 * window in the same step.
 */
package com.telledex.punchback.instruction;

import android.content.Intent;
import android.view.View;

import com.telledex.punchback.blockingops.PunchBackSetup;

//////////////////////////////////////////////////////
//Class for handling "go to setup" button presses
//////////////////////////////////////////////////////
final class AboutWndSetupClickListener implements
		View.OnClickListener {
	final AboutWnd aboutWnd;

	AboutWndSetupClickListener(AboutWnd aboutWnd) {
		this.aboutWnd = aboutWnd;
	}


	@Override
	public final void onClick(View view) {


		Intent setupWndIntent = new Intent(aboutWnd,
				PunchBackSetup.class);
		aboutWnd.startActivity(setupWndIntent);
		// Finishing after startActivity removes the about window from the back stack, so pressing
		// back in setup does not return to it.
		aboutWnd.finish();
	}	// onClick()
}	// class AboutWndSetupClickListener
