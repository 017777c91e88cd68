package com.telledex.punchback.blacklist;

import android.widget.CompoundButton;

final class PhoneNumberCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final BlackListEdit editor;

	// Constructor
	PhoneNumberCheckListener(final BlackListEdit out) {
		editor = out;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton arg0,
			final boolean arg1) {
		// Only checking the box is validated; after dialog 10 the box stays checked, and
		// unchecking does nothing.
		if (arg1) {
			if (editor.numberEdit.getText().toString().trim().length() == 0) {
				// A phone number must be entered when this option is checked
				editor.showDialog(10);
				return;
			}
		}
	}

}
