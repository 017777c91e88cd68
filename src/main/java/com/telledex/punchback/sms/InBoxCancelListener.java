/*
 * Dialog button handler bound to an SMSInBox that does nothing on click, so the dialog just
 * closes.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class InBoxCancelListener implements DialogInterface.OnClickListener {
	final SMSInBox box;

    InBoxCancelListener(SMSInBox box) {
        this.box = box;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
	}
}
