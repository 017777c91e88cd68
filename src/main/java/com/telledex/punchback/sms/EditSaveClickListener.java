/*
 * Sends the message being edited by calling SMSEdit.sendMessage each time the attached view is
 * clicked.
 */
package com.telledex.punchback.sms;

import android.view.View;

final class EditSaveClickListener implements View.OnClickListener {
	final SMSEdit edit;

	EditSaveClickListener(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(View v) {
		edit.sendMessage();
	}
}
