/*
 * Stops the history tip from showing again by writing false to the show_history_tip preference
 * through the display's shared editor.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DropLogHideTipListener implements DialogInterface.OnClickListener {
	
	final DropLogDisplay display;
	
	DropLogHideTipListener(DropLogDisplay invoker) {
		display = invoker;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
		 // User's preference is saved here
		  display.prefsEditor.putBoolean("show_history_tip", false);
		  // Without apply the value stays pending in the editor and is never stored.
		  display.prefsEditor.apply();

	 }

}
