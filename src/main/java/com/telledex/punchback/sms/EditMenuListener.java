/*
 * Routes a choice from a five-item dialog list to the way SMSEdit gets a number: the contact
 * picker, the call log, the SMS log, the block history, or its dialog 2. Item indexes outside 0 to
 * 4 fall through the switch and do nothing.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;
import com.telledex.punchback.contacts.CallBlockUtils;

final class EditMenuListener implements DialogInterface.OnClickListener {
	final SMSEdit edit;

	EditMenuListener(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
        switch (item) {
        case 0:
        	CallBlockUtils.pickContact(edit);
            break;
        case 1: // caller log
        	edit.openCallLog();
            break;
        case 2: // sms log
        	CallBlockUtils.showSmsLog(edit);
            break;
        case 3: // block history
        	CallBlockUtils.showBlockHistory(edit, 2);
            break;
        case 4:
            edit.showDialog(2);
            break;
        }
	}
}
