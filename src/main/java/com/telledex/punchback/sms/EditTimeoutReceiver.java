package com.telledex.punchback.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Idle timeout of the editor: closes it with result 100; onDestroy keeps unsent text as a draft.
 */
final class EditTimeoutReceiver extends BroadcastReceiver {

	final SMSEdit edit;

	EditTimeoutReceiver(SMSEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void onReceive(Context c, Intent in) {
		edit.setResult(100);
		edit.finish();
	}
}
