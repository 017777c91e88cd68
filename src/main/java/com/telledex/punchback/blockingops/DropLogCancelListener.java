/*
 * Dialog button handler for DropLogDisplay with an empty body, so a press runs no code here.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DropLogCancelListener implements DialogInterface.OnClickListener {
	
	final DropLogDisplay display;
	
	DropLogCancelListener(DropLogDisplay invoker) {
		display = invoker;
	}
 
	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
	 }
}
