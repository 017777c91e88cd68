package com.telledex.punchback.sms;

import android.content.DialogInterface;
import android.content.res.Resources;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.contacts.CallBlockUtils;

/**
 * Handles a pick in the add-to-private-list menu. The index chooses where the new number comes
 * from, and any index outside 0 to 4 is ignored.
 */
final class PrivateListMenuListener implements DialogInterface.OnClickListener {
	final PrivateListDisplay display;

	PrivateListMenuListener(PrivateListDisplay display) {
        this.display = display;
    }

	@Override
	public final void onClick(DialogInterface dialog, int item) {
        Resources r = display.getResources();
        String[] items = r.getStringArray(ArrayRes.menuOptions);
        /*
         * private list menu: 0 from contacts 1 from call log 2 from sms log 3
         * from block history 4 manually
         */
        // Check which operation was selected.        
        switch (item) {
        // Indices must follow the order of the menu items as shown, or a pick will run the wrong
        // source.
        case 0: // contact list
        	CallBlockUtils.pickContact(display);
            break;
        case 1: // caller log
            display.startCallLogPicker();
            break;
        case 2: // sms log
        	CallBlockUtils.showSmsLog(display);
            break;
        case 3: // block history
        	CallBlockUtils.showBlockHistory(display, 2);
            break;
        case 4: // manual entry
            // Opens dialog id 2 on the display for typing a number in by hand.
            display.showDialog(2);
            break;
        }
	}
}
