/*
 * Dialog click handler that enables unknow_calls with no_voice_mail_unknown set to true, saves
 * both, then moves the owner on to dialog 6.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class UnknownCallsVoiceMailOffListener implements DialogInterface.OnClickListener {
	UnknownCallsVoiceMailOffListener(final GuideDeviceIssueWnd owner,
			final SharedPreferences.Editor editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		editor.putBoolean("unknow_calls", true);
		editor.putBoolean("no_voice_mail_unknown", true);
		// Both flags go out in one apply, so a reader of these preferences sees both keys updated
		// together.
		editor.apply();
		owner.showDialog(6);
	}

	private final SharedPreferences.Editor editor;
	final GuideDeviceIssueWnd owner;
}
