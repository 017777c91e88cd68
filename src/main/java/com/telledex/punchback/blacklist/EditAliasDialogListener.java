/*
 * Copies the phone and name typed in the alias dialog into the editor's number and name fields
 * when the button is clicked.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.R;

final class EditAliasDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private final View dialogView;
	final BlackListEdit editor;

	EditAliasDialogListener(BlackListEdit blackListEdit, View view) {
		editor = blackListEdit;
		dialogView = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Both inputs are read before either editor field is written, and an empty input is copied
		// as an empty string, so a blank dialog field clears the matching editor field.
		final String contactPhone = ((EditText) dialogView
				.findViewById(R.id.alias_phone_input)).getText().toString();
		final String contactName = ((EditText) dialogView
				.findViewById(R.id.alias_name_input)).getText().toString();

		if (contactName == null) {
			editor.nameEdit.setText("");
		} else {
			editor.nameEdit.setText(contactName);
		}

		if (contactPhone == null) {
			editor.numberEdit.setText("");
		} else {
			editor.numberEdit.setText(contactPhone);
		}
	}
}
