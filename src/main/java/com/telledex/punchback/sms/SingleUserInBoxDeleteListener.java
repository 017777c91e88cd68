/*
 * On confirmation, deletes every inbox message for the activity's phone number and cancels the
 * message timeout scheduled for that number. It then closes the database and finishes
 * SMSInBoxSingleUser, so the emptied list is not shown.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;
import com.telledex.punchback.alarm.AlarmScheduler;

final class SingleUserInBoxDeleteListener implements DialogInterface.OnClickListener {
	final SMSInBoxSingleUser activity;

    SingleUserInBoxDeleteListener(SMSInBoxSingleUser activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    	activity.db.open();
		activity.db.deleteInboxByNumber(activity.phoneNumber);
		AlarmScheduler.cancelMessageTimeout(activity, activity.phoneNumber);
		activity.db.close();
		activity.finish();
	}
}
