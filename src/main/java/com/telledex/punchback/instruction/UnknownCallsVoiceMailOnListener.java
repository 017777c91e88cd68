/*
 * Dialog click handler that enables unknow_calls with no_voice_mail_unknown set to false, saves
 * both, then moves the owner on to dialog 5.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class UnknownCallsVoiceMailOnListener implements DialogInterface.OnClickListener {
	UnknownCallsVoiceMailOnListener(final GuideDeviceIssueWnd owner,
			final SharedPreferences.Editor editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		editor.putBoolean("unknow_calls", true);
		editor.putBoolean("no_voice_mail_unknown", false);
		// Both flags go out in one apply, so a reader of these preferences sees both keys updated
		// together.
		editor.apply();
		owner.showDialog(5);
	}

	private final SharedPreferences.Editor editor;
	final GuideDeviceIssueWnd owner;
}
