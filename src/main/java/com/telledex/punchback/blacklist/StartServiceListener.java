/*
 * Starts the blocking service with an explicit intent built on the whitelist screen's context.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.blockingops.PunchBackService;

/**
 * Yes on "Service Stopped": starts the blocking service.
 */
final class StartServiceListener implements DialogInterface.OnClickListener {
	final EditWhiteListWnd wnd;

	StartServiceListener(EditWhiteListWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If the service already runs, Android delivers a new start command rather than creating a
		// second instance.
		wnd.startService(new Intent(wnd, PunchBackService.class));
	}
}
