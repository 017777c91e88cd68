/*
 * Dialog click handler that turns on blocking of both unknown_mms and unknown_sms, leaves
 * save_blocked_msgs off, saves all three, then opens dialog 10.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class UnknownMessagesNoSaveListener implements DialogInterface.OnClickListener {
	UnknownMessagesNoSaveListener(final GuideDeviceIssueWnd owner,
			final SharedPreferences.Editor editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		editor.putBoolean("unknown_mms", true);
		editor.putBoolean("unknown_sms", true);
		editor.putBoolean("save_blocked_msgs", false);
		// All three keys are written in one apply, which updates memory at once and writes to disk
		// in the background.
		editor.apply();
		owner.showDialog(10);
	}

	private final SharedPreferences.Editor editor;
	final GuideDeviceIssueWnd owner;
}
