package com.telledex.punchback.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Idle timeout warning: shows the warning dialog of the editor.
 */
final class EditWarningReceiver extends BroadcastReceiver {

	final SMSEdit edit;

	EditWarningReceiver(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		edit.showDialog(6);
	}
}
