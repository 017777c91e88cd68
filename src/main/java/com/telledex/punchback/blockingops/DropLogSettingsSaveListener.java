package com.telledex.punchback.blockingops;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the call-back settings and starts the cycle DropLogTimerHandler runs: a call to the
 * number now, ended after the ring seconds, repeated after the interval seconds until the count
 * of calls is used up. The microphone stays muted for the whole cycle.
 */
final class DropLogSettingsSaveListener implements DialogInterface.OnClickListener {

	final DropLogDisplay display;
	private final EditText replyNumber;
	private final EditText dayCount;
	private final EditText number;
	private final EditText smsCount;

	DropLogSettingsSaveListener(DropLogDisplay invoker, EditText replyNumberText, EditText dayCountText, EditText numberText, EditText smsCountText) {
		display = invoker;
		replyNumber = replyNumberText;
		dayCount = dayCountText;
		number = numberText;
		smsCount = smsCountText;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
		 try {
			 display.pendingCount = Integer.parseInt(replyNumber.getText().toString().trim());
			 display.blockCount = Integer.parseInt(dayCount.getText().toString().trim());
			 display.dropCount = Integer.parseInt(smsCount.getText().toString().trim());
		 }
		 catch (NumberFormatException e) {
			 // An emptied field starts nothing.
			 return;
		 }
		 display.selectedNumber = number.getText().toString();
		 display.audioManager.setMicrophoneMute(true);
		 new Thread(new DropLogRefreshTask(this)).start();
		 display.handler.sendEmptyMessageDelayed(801, display.dropCount * 1000);
	 }
}
