/*
 * Closes the editor activity when the dialog button is clicked, without calling saveEntry first.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	final BlackListEdit editor;

	ExitDialogListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		editor.finish();
	}

}
