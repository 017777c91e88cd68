/*
 * Dialog button handler whose click does nothing, leaving every editor field as it was before the
 * click.
 */
package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

final class BlackListEditNoOpListener2 implements
		android.content.DialogInterface.OnClickListener {

	final BlackListEdit editor;
	
	BlackListEditNoOpListener2(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
