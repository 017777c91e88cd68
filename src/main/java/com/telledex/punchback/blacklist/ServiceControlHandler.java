package com.telledex.punchback.blacklist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telledex.punchback.blockingops.PunchBackService;

/**
 * Restarts the blocking service after the settings screen changed: 902 stops it, 901 starts it.
 */
final class ServiceControlHandler extends Handler {
	final EditWhiteListWnd wnd;

	ServiceControlHandler(EditWhiteListWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 902) {
			wnd.stopService(new Intent(wnd, PunchBackService.class));
		} else if (msg.what == 901) {
			wnd.startService(new Intent(wnd, PunchBackService.class));
		}
	}
}
