/*
 * Handles both buttons of GroupNameDialog. OK checks that the trimmed input is not empty, stores
 * it as the group's response message and reports BUTTON_POSITIVE to the deferred listener; any
 * other view reports BUTTON_NEGATIVE. The dialog is dismissed after either report, but empty input
 * returns early and leaves it open with an error shown.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;
import android.view.View;

import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.resources.StringIds;

final class DialogButtonListener implements View.OnClickListener {
	private final DialogInterface.OnClickListener listener;
	final GroupNameDialog owner;
	private final Group group;

	DialogButtonListener(GroupNameDialog owner, Group group,
			DialogInterface.OnClickListener deferredClickListener) {
		this.owner = owner;
		this.group = group;
		this.listener = deferredClickListener;
	}

	@Override
	public final void onClick(View view) {
		if (view == this.owner.okButton) {
			boolean valid = true;
			// Any earlier error is cleared first, so a corrected input does not keep the stale
			// message.
			this.owner.nameInput.setError(null);
			// Input made only of spaces counts as empty; for example, "  " trims to length 0.
			if (this.owner.nameInput.getText().toString().trim().length() <= 0) {
				valid = false;
				this.owner.nameInput
						.setError(this.owner.context
								.getString(StringIds.error_empty_input));
			}
			if (!valid)
				return;

			String responseMessage = this.owner.nameInput.getText().toString().trim();
			this.group.setResponseMessage(responseMessage);

			this.listener.onClick(this.owner.dialog,
					DialogInterface.BUTTON_POSITIVE);
		} else {
			this.listener.onClick(this.owner.dialog,
					DialogInterface.BUTTON_NEGATIVE);
		}

		this.owner.dialog.dismiss();
	}
}
