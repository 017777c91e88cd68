/*
 * Dialog button handler bound to an SMSInBoxSingleUser whose click does nothing, so pressing the
 * button only closes the dialog.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class SingleUserInBoxCancelListener implements DialogInterface.OnClickListener {
	final SMSInBoxSingleUser activity;

    SingleUserInBoxCancelListener(SMSInBoxSingleUser activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
