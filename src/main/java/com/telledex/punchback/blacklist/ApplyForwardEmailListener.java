/*
 * Copies the e-mail address from the dialog into the editor's forwardEmail, then opens dialog 13
 * when either the forwarder address or the forwarder password preference is absent.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.R;

final class ApplyForwardEmailListener implements
		android.content.DialogInterface.OnClickListener {
	
	final BlackListEdit editor;
	private final View dialogView;

	ApplyForwardEmailListener(BlackListEdit blackListEdit, View view) {
		editor = blackListEdit;
		dialogView = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final EditText input = (EditText) dialogView
				.findViewById(R.id.list_email_address);
		// An empty field stores an empty string; only a null text keeps the earlier address.
		if (input.getText() != null) {
			editor.forwardEmail = input.getText().toString();
		}
		// Ask for the forwarder account when it is not set up yet
		if ((editor.prefs.getString("fwder_email_address", null) == null) || 
				(editor.prefs.getString("fwder_email_password", null) == null)) {
			editor.showDialog(13);
		}
	}
}
