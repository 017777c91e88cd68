/*
 * Finishes the editor on a dialog button click; unlike the save path, no entry check or save runs
 * first.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class ExitDialogOkListener implements DialogInterface.OnClickListener {

	final BlackListEdit editor;
	
	ExitDialogOkListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		editor.finish();
	}
}
