/*
 * Dialog click handler for an SmsLogDisplay whose onClick body is empty, so any button index is
 * ignored here.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class ItemPickOkListener implements android.content.DialogInterface.OnClickListener {
	final SmsLogDisplay display;

	ItemPickOkListener(SmsLogDisplay logdisplay) {		
		display = logdisplay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
