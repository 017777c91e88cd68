package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class SendSettingsConfirmOkListener implements DialogInterface.OnClickListener {

	final DropLogDisplay display;

	SendSettingsConfirmOkListener(DropLogDisplay invoker) {
		display = invoker;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
		 // The settings dialog is rebuilt so it shows the number picked now.
		 display.removeDialog(8);
		 display.showDialog(8);
	 }
}
