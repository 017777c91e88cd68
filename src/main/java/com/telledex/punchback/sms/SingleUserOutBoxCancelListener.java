/*
 * Dialog button handler bound to an SMSOutBoxSingleUser whose click does nothing, so pressing the
 * button only closes the dialog.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class SingleUserOutBoxCancelListener implements DialogInterface.OnClickListener {
	final SMSOutBoxSingleUser activity;

    SingleUserOutBoxCancelListener(SMSOutBoxSingleUser activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
