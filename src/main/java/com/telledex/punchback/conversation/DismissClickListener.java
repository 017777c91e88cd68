/*
 * Dialog button handler whose click does nothing; the stored PrivateListDisplayConversation
 * reference is never read here.
 */
package com.telledex.punchback.conversation;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final PrivateListDisplayConversation conversation;

	DismissClickListener(PrivateListDisplayConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
