/*
 * On a dialog button press, asks the DropLogDisplay to show its dialog number 2, so one dialog
 * leads into another.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DropLogShowDialogListener implements DialogInterface.OnClickListener {
	
	final DropLogDisplay display;
	
	DropLogShowDialogListener(DropLogDisplay invoker) {
		display = invoker;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
		 display.showDialog(2);
	 }
}
