/*
 * Dialog button handler bound to an SMSOutBox whose click does nothing, so pressing it only closes
 * the dialog.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class OutBoxCancelListener implements DialogInterface.OnClickListener {
	final SMSOutBox box;

    OutBoxCancelListener(SMSOutBox box) {
        this.box = box;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
