/*
 * On confirmation, deletes every outbox message stored for SMSOutBoxSingleUser's phone number,
 * closes the database, and finishes the activity instead of reloading its list.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class SingleUserOutBoxDeleteListener implements DialogInterface.OnClickListener {
	final SMSOutBoxSingleUser activity;

    SingleUserOutBoxDeleteListener(SMSOutBoxSingleUser activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
	    activity.db.open();	    
		activity.db.deleteOutboxByNumber(activity.phoneNumber);
		activity.db.close();
		activity.finish();	    
	}
}
