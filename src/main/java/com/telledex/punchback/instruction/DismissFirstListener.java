/*
 * Dialog click handler that sends control back to its owning window.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;

final class DismissFirstListener implements DialogInterface.OnClickListener {
	DismissFirstListener(final GuideDeviceIssueWnd owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// The dialog and button id are ignored, so every click just has the owner rebuild its
		// list.
		owner.setupList();
	}

	final GuideDeviceIssueWnd owner;
}
