package com.telledex.punchback.blacklist;

import android.view.View;

import com.telledex.punchback.main.App;

/**
 * The action button. Kid mode gets the short popup of direct actions; otherwise the extended
 * popup, which also sorts the list.
 */
final class ModeToggleListener implements View.OnClickListener {
	final BlackList list;

	ModeToggleListener(BlackList blackList) {
		list = blackList;
	}

	@Override
	public final void onClick(View v) {
		if (App.getInstance().getKidMode()) {
			BlackList.showActionPopup(list, v);
		} else {
			BlackList.showExtendedActionPopup(list, v);
		}
	}
}
