package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class ExitActivityDialogListener implements DialogInterface.OnClickListener {

	final BlackListEdit editor;

	ExitActivityDialogListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	/**
	 * Only finishes the editor; nothing is saved here, so unsaved edits are dropped.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Close the editor and go back to the previous activity
		editor.finish();
	}

}
