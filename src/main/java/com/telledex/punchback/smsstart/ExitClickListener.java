/*
 * Closes the password-prompt activity when the cancel button of its password dialog is pressed.
 */
package com.telledex.punchback.smsstart;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final PrivateSMSBoxStart owner;

	ExitClickListener(PrivateSMSBoxStart privateSMSBoxStart) {
		owner = privateSMSBoxStart;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
