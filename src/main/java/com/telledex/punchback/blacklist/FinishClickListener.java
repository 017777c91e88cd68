/*
 * Finishes the editor when the attached view is clicked, with no save or validation step first.
 */
package com.telledex.punchback.blacklist;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final BlackListEdit editor;

	FinishClickListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public final void onClick(final View arg0) {
		editor.finish();		
	}

}
