/*
 * Dialog button handler bound to an SMSEdit whose click does nothing, so the dialog simply closes.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class EditIgnoreListener implements DialogInterface.OnClickListener {
	final SMSEdit edit;

	EditIgnoreListener(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
