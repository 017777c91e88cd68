package com.telledex.punchback.blockingops;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telledex.punchback.contacts.CallBlockUtils;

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
		 // The text goes to selectedNumber as many times as the count field says; any failure
		 // shows dialog 3.
		 try {
			 int times = Integer.parseInt(count.getText().toString().trim());
			 CallBlockUtils.sendSms(display.selectedNumber, text.getText().toString(), times);
		 }
		 catch (Exception e) {
			 display.showDialog(3);
		 }
	 }
}
