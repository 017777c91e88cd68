/*
 * A view click listener that asks the private-list screen to show its dialog with id 1.
 */
package com.telledex.punchback.conversation;

import android.view.View;

final class OpenDialogListener implements View.OnClickListener {

	final PrivateListDisplayConversation conversation;

	OpenDialogListener(PrivateListDisplayConversation context) {
		conversation = context;
	}

	@Override
	public final void onClick(View v) {
		conversation.showDialog(1);
	}
}
