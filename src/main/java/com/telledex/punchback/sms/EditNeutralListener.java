/*
 * Dialog button handler bound to an SMSEdit that takes no action when clicked; the dialog just
 * closes.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class EditNeutralListener implements DialogInterface.OnClickListener {
	final SMSEdit edit;

	EditNeutralListener(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
