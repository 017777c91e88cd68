/*
 * Ends the owning start activity when OK is pressed on the wrong-password dialog, so a failed
 * entry leaves without showing any messages.
 */
package com.telledex.punchback.smsstart;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final PrivateSMSBoxStart owner;

	FinishClickListener(PrivateSMSBoxStart privateSMSBoxStart) {
		owner = privateSMSBoxStart;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
