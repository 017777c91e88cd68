/*
 * Dialog button handler for DropLogDisplay with an empty onClick body, so pressing runs no code.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DropLogNeutralListener implements DialogInterface.OnClickListener {

	final DropLogDisplay display;
	
	DropLogNeutralListener(DropLogDisplay invoker) {
		display = invoker;
	}
	
	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
	 }
}
