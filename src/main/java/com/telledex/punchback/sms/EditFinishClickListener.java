/*
 * Closes the SMSEdit screen by calling its finish method whenever the attached view is clicked.
 */
package com.telledex.punchback.sms;

import android.view.View;

final class EditFinishClickListener implements View.OnClickListener {
	final SMSEdit edit;

	EditFinishClickListener(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onClick(View v) {
		edit.finish();
	}
}
