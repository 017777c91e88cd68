package com.telledex.punchback.blockingops;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telledex.punchback.blacklist.AddWhiteListNumber;
import com.telledex.punchback.blacklist.BlackListEdit;
import com.telledex.punchback.resources.StringIds;

/**
 * Handles the ignore, safe-list and block buttons of the after-call popup. Every click finishes the
 * popup.
 */
final class AfterCallButtonListener implements View.OnClickListener {
	
	final AfterCallPopUpWnd popUp;
	
	AfterCallButtonListener(AfterCallPopUpWnd popup) {
		popUp = popup;
	}

	@Override
	public final void onClick(View v) {
		if (v == popUp.ignoreButton || v == popUp.blockButton) {
			//Ignore or Block button clicked
			// Pull up the black list edit activity with preset fields if the action settings for the blocker is set to none
			// Otherwise insert a blacklist record using default fields from the settings pull down menus
			if (popUp.defaultCallOption.compareTo("noaction") == 0 && popUp.defaultMsgOption.compareTo("noaction") == 0) {
				Intent i = new Intent(popUp, BlackListEdit.class);
				i.putExtra("start", 5);
				i.putExtra("number", popUp.number);
				i.putExtra("callerid", popUp.callerId);
			
				popUp.startActivity(i);
			}
			else {
				popUp.database.open();
				// first look up the default behaviors and translate to int's
				int calloption = 0;
				int msgoption = 0;
				// Action Selection for Calls
				if (popUp.defaultCallOption.compareTo("noaction") == 0) {
					calloption = 0;
				}
				else if (popUp.defaultCallOption.compareTo("vm") == 0) {
					calloption = 1;
				}
				else if (popUp.defaultCallOption.compareTo("hangup") == 0) {
					calloption = 2;
				}
				else if (popUp.defaultCallOption.compareTo("mute") == 0) {
					calloption = 3;
				}
				// Action definitions for var msgoption
				if (popUp.defaultMsgOption.compareTo("noaction") == 0) {
					msgoption = 0;
				}
				else if (popUp.defaultMsgOption.compareTo("erase") == 0) {
					msgoption = 1;
				}
				else if (popUp.defaultMsgOption.compareTo("save") == 0) {
					msgoption = 2;
				}
				else if (popUp.defaultMsgOption.compareTo("hide") == 0) {
					msgoption = 3;
				}
				else if (popUp.defaultMsgOption.compareTo("reply") == 0) {
					msgoption = 4;
				}
				// Insert the blacklist record with the default options
				if (popUp.database.insertBlacklistEntry(popUp.number, popUp.callerId, null, calloption, msgoption, 0L, 0, 0, 0, null, null, 0) != -1L) {
					Toast.makeText(popUp, popUp.number + " " + popUp.getString(StringIds.added_to_blacklist), 
							Toast.LENGTH_LONG).show();
				}
				// Closed whether or not the insert succeeded.
				popUp.database.close();
			}
		}
		// Safe List button: add the number to the white list
		else if (v == popUp.safeListButton) {
			Intent i = new Intent(popUp, AddWhiteListNumber.class);
			i.putExtra("from", 1);
			i.putExtra("number", popUp.number);
			i.putExtra("callerid", popUp.callerId);
			
			popUp.startActivity(i);						
		}
							
		// Runs for any clicked view, including one that is neither button.
		popUp.finish();
	}

}
