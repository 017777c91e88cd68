/*
 * Dialog click handler for DropLogDisplay whose body is empty, so a press runs nothing beyond the
 * dialog's own behaviour.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

// This class just dismisses the dialog
final class DropLogDismissListener implements DialogInterface.OnClickListener {
	
	final DropLogDisplay display; 
	
	DropLogDismissListener(DropLogDisplay invoker) { 
		display = invoker;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
	 }
}
