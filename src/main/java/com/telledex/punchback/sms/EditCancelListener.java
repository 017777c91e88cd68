/*
 * Dialog button handler bound to an SMSEdit that does nothing on click, leaving the dialog to
 * close itself.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class EditCancelListener implements DialogInterface.OnClickListener {
	final SMSEdit edit;

	EditCancelListener(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
