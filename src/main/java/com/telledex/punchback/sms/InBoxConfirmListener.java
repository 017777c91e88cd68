/*
 * On confirmation, deletes inbox messages through the SMSInBox's database: in thread mode only
 * those for its caller number, otherwise all of them. It then closes the database and reloads the
 * inbox list.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class InBoxConfirmListener implements DialogInterface.OnClickListener {
	final SMSInBox box;

    InBoxConfirmListener(SMSInBox box) {
        this.box = box;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    	box.db.open();
		if (box.threadMode)
			box.db.deleteInboxByNumber(box.callerNumber);
		else
			box.db.clearInbox();

		box.db.close();
		box.loadInbox();
	}
}
