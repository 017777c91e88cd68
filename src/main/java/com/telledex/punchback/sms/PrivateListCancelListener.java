/*
 * Dialog button handler bound to a PrivateListDisplay whose click does nothing, so pressing the
 * button only closes the dialog.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class PrivateListCancelListener implements DialogInterface.OnClickListener {
	final PrivateListDisplay display;

    PrivateListCancelListener(PrivateListDisplay display) {
        this.display = display;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
