package com.telledex.punchback.blockingops;

import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.widget.EditText;

import java.util.ArrayList;

final class SendSmsListener implements DialogInterface.OnClickListener {

	final DropLogDisplay display;
	private final EditText text;
	private final EditText count;

	SendSmsListener(DropLogDisplay invoker, EditText textview, EditText countview) {
		display = invoker;
		text = textview;
		count = countview;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
		 // The text goes to selectedNumber as many times as the count field says.
		 int times;
		 try {
			 times = Integer.parseInt(count.getText().toString().trim());
		 }
		 catch (NumberFormatException e) {
			 times = 1;
		 }
		 display.smsManager = SmsManager.getDefault();
		 ArrayList<String> parts = display.smsManager.divideMessage(text.getText().toString());
		 try {
			 for (int i = 0; i < times; i++)
				 display.smsManager.sendMultipartTextMessage(display.selectedNumber, null, parts, null, null);
		 }
		 catch (Exception e) {
			 display.showDialog(3);
		 }
	 }
}
