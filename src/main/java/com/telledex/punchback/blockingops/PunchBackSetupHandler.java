package com.telledex.punchback.blockingops;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telledex.punchback.main.App;

/**
 * The start screen's service control: 902 stops the blocking service, 901 starts it. The state is
 * recorded as the menu records it.
 */
final class PunchBackSetupHandler extends Handler {
	final PunchBackSetup setup;

	PunchBackSetupHandler(PunchBackSetup punchbacksetup) {
		setup = punchbacksetup;
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean running;
		if (msg.what == 902) {
			setup.stopService(new Intent(setup, PunchBackService.class));
			running = false;
		} else if (msg.what == 901) {
			Intent intent = new Intent(setup, PunchBackService.class);
			intent.putExtra("start_service", 5);
			setup.startService(intent);
			running = true;
		} else {
			return;
		}
		if (App.getInstance().getKidMode()) PunchBackSetup.updateKidModeServiceState(setup, running);
		else PunchBackSetup.updateServiceState(setup, running);
	}
}
