/*
 * On a dialog button press, reads the quick_text_message text, splits it into SMS-sized parts with
 * the default SmsManager and sends them to the display's smsNumber with no sent or delivery
 * intents. Any exception while sending shows dialog 3 instead.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

import java.util.ArrayList;

final class SmsSendListener implements DialogInterface.OnClickListener {
			final DropLogDisplay display;
			private final View view;
		
			SmsSendListener(DropLogDisplay invoker, View textview) {
				display = invoker;
				view = textview;
			}
			
		 @Override
		 public final void onClick(DialogInterface dialog, int whichButton) {
			 // Get the SMS manager and send the text in parts
			 String sendContent = ((EditText) view.findViewById(IdRes.quick_text_message)).getText().toString();
			 // getDefault is static, so calling it through the field works even when smsManager is
			 // still null.
			 display.smsManager = display.smsManager.getDefault();
			 ArrayList<String> parts = display.smsManager.divideMessage(sendContent);
			 
			 try {
				 display.smsManager.sendMultipartTextMessage(display.smsNumber, null, parts, null, null);
			 }
			 catch(Exception e) {
				display.showDialog(3);
			 }
		 }
		 
	}
