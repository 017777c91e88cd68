/*
 * Dialog button handler for DropLogDisplay with an empty onClick, so pressing it runs no code.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DropLogExitListener implements DialogInterface.OnClickListener {
	
	final DropLogDisplay display;
	
	DropLogExitListener(DropLogDisplay invoker) {
		display = invoker;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
	 }
}
