/*
 * Shows the description hint in the field's error slot while the field has focus, and clears it
 * when focus leaves, so the hint appears only during editing.
 */
package com.telledex.punchback.groups.main;

import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.StringIds;

final class DescriptionFocusListener implements
		View.OnFocusChangeListener {
	final EditGroupWnd wnd;
	private final EditText descriptionField;

	DescriptionFocusListener(EditGroupWnd wnd,
			EditText descriptionField) {
		this.wnd = wnd;
		this.descriptionField = descriptionField;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// setError is used here only to display hint text; passing null on focus loss removes both
		// the icon and the popup.
		if (hasFocus)
			this.descriptionField.setError(this.wnd.getString(StringIds.description_field_hint));
		else
			this.descriptionField.setError(null);

	}
}
