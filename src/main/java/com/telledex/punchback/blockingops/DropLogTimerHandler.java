package com.telledex.punchback.blockingops;

import android.os.Handler;
import android.os.Message;

/**
 * Alternates two messages. 802 places a call and schedules 801 after dropCount seconds. 801 ends
 * that call and schedules 802 after blockCount seconds. With pendingCount 3 there are three calls.
 */
final class DropLogTimerHandler extends Handler {
	
	final DropLogDisplay display;
	
	DropLogTimerHandler(DropLogDisplay invoker) { 
		display = invoker;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		if (what == 801) {
			try {
				com.phone.control.CallControl.endCall();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			// The decrement comes before the check, so pendingCount 1 ends the cycle and unmutes
			// the microphone.
			display.pendingCount--;
			if (display.pendingCount > 0)
				display.handler.sendEmptyMessageDelayed(802, display.blockCount * 1000);
			else 
				// Ok all finished, we can return to normal operation, turn off microphone mute
				display.audioManager.setMicrophoneMute(false);

		}
		else if (what == 802) {
			// Start the next call step on a worker thread and end it after the delay
			new Thread(new DropLogRefreshRunnable(this)).start();
			display.handler.sendEmptyMessageDelayed(801, display.dropCount * 1000);
		}
	}

}
