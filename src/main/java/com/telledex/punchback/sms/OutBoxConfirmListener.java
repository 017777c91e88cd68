/*
 * On confirmation, deletes outbox messages through the SMSOutBox's database: in thread mode only
 * those for its receiver number, otherwise every one. It then closes the database and reloads the
 * outbox list.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class OutBoxConfirmListener implements DialogInterface.OnClickListener {
	final SMSOutBox box;

    OutBoxConfirmListener(SMSOutBox box) {
        this.box = box;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
	    box.db.open();
		if (box.threadMode)
			box.db.deleteOutboxByNumber(box.receiverNumber);
		else
			box.db.clearOutbox();
			
		box.db.close();
		box.loadOutbox();
	}
}
