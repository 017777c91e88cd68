/*
 * Opens the editor's dialog with id 1 when the attached view is clicked.
 */
package com.telledex.punchback.blacklist;

import android.view.View;

final class OpenDialogListener implements View.OnClickListener {

	final BlackListEdit editor;

	OpenDialogListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public final void onClick(final View arg0) {
		editor.showDialog(1);
	}

}
