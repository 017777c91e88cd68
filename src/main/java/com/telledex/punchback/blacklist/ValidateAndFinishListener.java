package com.telledex.punchback.blacklist;

import android.view.View;

final class ValidateAndFinishListener implements View.OnClickListener {

	final BlackListEdit editor;

	ValidateAndFinishListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public final void onClick(final View arg0) {
		// When saveEntry returns false, the editor stays open.
		if (editor.saveEntry()) {
			editor.finish();
		}
	}

}
