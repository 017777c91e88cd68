/*
 * Checks the text typed into the password dialog against three passwords that PrivateSMSBoxStart
 * derives from one stored password, and routes to match. The dial password opens the phone dialer
 * in a new task. The clear password wipes the private list, inbox and outbox, then opens the
 * message screen. The plain password opens the message screen directly, and any other text shows
 * the wrong-password dialog.
 */
package com.telledex.punchback.smsstart;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.conversation.PrivateListDisplayConversation;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.sms.PrivateSMSBox;

final class PasswordCheckListener implements DialogInterface.OnClickListener {
	final PrivateSMSBoxStart owner;
	private final View dialogView;

	PasswordCheckListener(PrivateSMSBoxStart privateSMSBoxStart, View textEntryView) {
		owner = privateSMSBoxStart;
		dialogView = textEntryView;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    	EditText passwordText = (EditText) dialogView.findViewById(IdRes.passwordEdit);
    	String enteredText = passwordText.getText().toString();
    	Intent myintent; 

		// The checks run in this order and need exact, case-sensitive matches: with stored
		// password 1234, typing fa1234 opens the dialer, cl1234 wipes data, and 1234 opens the
		// messages.
		if (owner.dialPassword.compareTo(enteredText) == 0) {
			myintent = new Intent(Intent.ACTION_DIAL); 
			myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.startActivity(myintent);
			owner.finish();
		}
		else if (owner.clearPassword.compareTo(enteredText) == 0) {
			// The three clears sit between open and close on the activity's shared SmsDatabase.
			owner.blocker.open();
			owner.blocker.clearPrivateList();
			owner.blocker.clearInbox();
			owner.blocker.clearOutbox();
			owner.blocker.close();
			if (owner.showConversation)
				myintent = new Intent(owner, PrivateListDisplayConversation.class);
			else 
				myintent = new Intent(owner, PrivateSMSBox.class);
			owner.startActivityForResult(myintent, 1);
			owner.finish();
		}
		else if (owner.password.compareTo(enteredText) == 0) {
			if (owner.showConversation)
				myintent = new Intent(owner, PrivateListDisplayConversation.class);
			else 
				myintent = new Intent(owner, PrivateSMSBox.class);
			owner.startActivityForResult(myintent, 1);
			owner.finish();
		}
		else
			owner.showDialog(PrivateSMSBoxStart.FINISH_DIALOG);
		
		//reset
		passwordText.setText("");
    }
}
