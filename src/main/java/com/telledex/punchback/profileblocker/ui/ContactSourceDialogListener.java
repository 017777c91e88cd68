/*
 * Acts on the choice made in the SMS edit window's contact source dialog. Index 0 opens the
 * contact picker for a result with request code 1. Index 1 shows the call log, 2 the SMS log, and
 * 3 the block history with argument 2. Any other index does nothing.
 */
package com.telledex.punchback.profileblocker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.telledex.punchback.masspick.ContactDisplay;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.contacts.CallBlockUtils;

final class ContactSourceDialogListener implements DialogInterface.OnClickListener {
    final EditSmsWnd wnd;
    
    ContactSourceDialogListener(EditSmsWnd _wnd) {wnd = _wnd;}
    public final void onClick(DialogInterface dialog, int which) {
    	final String[] contactSourceList;
        Resources res = wnd.getResources();
        
        contactSourceList = res.getStringArray(ArrayRes.contact_sources);

        switch (which) {
        	case 0: {
    		    Intent intent = new Intent(wnd, ContactDisplay.class);
    		    wnd.startActivityForResult(intent, 1);
        		break;
        	}
        	case 1:
        		CallBlockUtils.showCallLog(wnd);
        		break;
        	case 2:
        		CallBlockUtils.showSmsLog(wnd);
        		break;
        	case 3:
        		CallBlockUtils.showBlockHistory(wnd, 2);
        		break;
        	default:
        		break;
        }
    }
}
