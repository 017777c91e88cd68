/*
 * Closes the SMSEdit screen when a dialog button is pressed, ignoring which button index the
 * dialog passes.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;

final class EditFinishDialogListener implements DialogInterface.OnClickListener {
	final SMSEdit edit;

	EditFinishDialogListener(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	    edit.finish();
	}
}
