/*
 * Dialog click handler that enables private_calls with no_voice_mail set to true, saves both, then
 * moves the owner on to dialog 3.
 */
package com.telledex.punchback.instruction;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class PrivateCallsVoiceMailOffListener implements DialogInterface.OnClickListener {
	PrivateCallsVoiceMailOffListener(final GuideDeviceIssueWnd owner,
			final SharedPreferences.Editor editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		editor.putBoolean("private_calls", true);
		editor.putBoolean("no_voice_mail", true);
		// apply updates the preferences in memory at once and writes to disk in the background, so
		// both flags are set before the next dialog opens.
		editor.apply();
		this.owner.showDialog(3);
	}

	private final SharedPreferences.Editor editor;
	final GuideDeviceIssueWnd owner;
}
