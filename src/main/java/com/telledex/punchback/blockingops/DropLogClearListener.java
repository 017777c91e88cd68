/*
 * Clears the drop log on a dialog button press by opening the display's database helper, deleting
 * with its lastUpdate value, refreshing the list and closing the helper.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DropLogClearListener implements DialogInterface.OnClickListener {
	
	final DropLogDisplay display;
	
	DropLogClearListener(DropLogDisplay invoker) {
		display = invoker;
	}

	 @Override
	 public final void onClick(DialogInterface dialog, int whichButton) {
		 display.dbHelper.open();
		 display.dbHelper.deleteDropLog(display.lastUpdate);
		
	     display.refreshList();

	     display.dbHelper.close();
		
	 }
	 

}
