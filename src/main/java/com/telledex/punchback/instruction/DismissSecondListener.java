/*
 * Dialog click handler that returns to the owning window, doing the same thing as
 * DismissFirstListener.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class DismissSecondListener implements DialogInterface.OnClickListener {
	DismissSecondListener(final GuideDeviceIssueWnd owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// Any button on the dialog leads here, and the owner's list is rebuilt.
		owner.setupList();
	}

	final GuideDeviceIssueWnd owner;
}
