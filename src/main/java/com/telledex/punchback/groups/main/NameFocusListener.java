/*
 * While the name field has focus, its error slot shows the name hint; losing focus clears it, so
 * the hint appears only during editing.
 */
package com.telledex.punchback.groups.main;

import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.StringIds;

final class NameFocusListener implements
		View.OnFocusChangeListener {
	final EditGroupWnd wnd;
	private final EditText nameField;

	NameFocusListener(EditGroupWnd wnd, EditText nameField) {
		this.wnd = wnd;
		this.nameField = nameField;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			this.nameField.setError(this.wnd.getString(StringIds.name_field_hint));
		else
			this.nameField.setError(null);

	}
}
