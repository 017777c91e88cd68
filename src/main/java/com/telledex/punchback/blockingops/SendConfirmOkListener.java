package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class SendConfirmOkListener implements DialogInterface.OnClickListener {

	final DropLogDisplay display;

	SendConfirmOkListener(DropLogDisplay invoker) {
		display = invoker;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
		 // The send dialog is rebuilt so its title names the number picked now.
		 display.removeDialog(7);
		 display.showDialog(7);
	 }
}
