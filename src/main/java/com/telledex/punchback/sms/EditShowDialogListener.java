/*
 * Opens dialog 1 of the SMSEdit screen whenever the attached view is clicked, through its
 * showDialog call.
 */
package com.telledex.punchback.sms;

import android.view.View;

final class EditShowDialogListener implements View.OnClickListener {
	final SMSEdit edit;

	EditShowDialogListener(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(View v) {
		edit.showDialog(1);
	}
}
