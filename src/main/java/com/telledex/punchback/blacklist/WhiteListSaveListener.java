/*
 * Handles both buttons of the white list entry screen. Checkbox states become 0 or 1 flags, and
 * the save button validates input before acting. For a prefilled entry, save writes the record
 * through saveNumber, while the other button closes the database and finishes. For a new entry,
 * save returns the values as result extras and the other button cancels, and the screen finishes
 * either way.
 */
package com.telledex.punchback.blacklist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telledex.punchback.main.App;

final class WhiteListSaveListener implements View.OnClickListener {

	final AddWhiteListNumber owner;

	WhiteListSaveListener(final AddWhiteListNumber addWhiteListNumber) {
		owner = addWhiteListNumber;
	}

	@Override
	public final void onClick(final View v) {
		final String number = owner.numberInput.getText().toString().trim();
		final String callerId = owner.callerIdInput.getText().toString().trim();
		final int blockCallerIdbln = (owner.blockCallerIdCheck.isChecked() ? 1
				: 0);
		int unmutebln = (owner.unmuteCheck.isChecked() ? 1 : 0);
		final int unmuteNotificationbln = (owner.unmuteNotificationCheck
				.isChecked() ? 1 : 0);
		final int filterMessagebln = (owner.filterMessageCheck.isChecked() ? 1
				: 0);

		// While a notification is showing, unmute is forced on whatever the checkbox says.
		if (App.getInstance().getNotificationShown()) {
			unmutebln = 1;
		}

		// A prefilled save does not call finish here; only the other button closes the screen.
		if (owner.prefilled) {
			if (v == owner.saveButton) {
				if (!AddWhiteListNumber.validateInput(owner)) {
					return;
				}
				AddWhiteListNumber.saveNumber(owner, callerId, number, blockCallerIdbln,
						unmutebln, unmuteNotificationbln, filterMessagebln);

			} else {
				// Close the database connection
				if (owner.blockListDb != null) {
					owner.blockListDb.close();
				}
				owner.finish();
			}

		} else {
			if (v == owner.saveButton) {
				// Failed validation returns before setResult and finish, so the screen stays open
				// for correction.
				if (!AddWhiteListNumber.validateInput(owner)) {
					return;
				}
				// Pass the new number back to the calling activity
				final Intent addWhiteListNumberIntent = new Intent();
				addWhiteListNumberIntent.putExtra("number", number);
				addWhiteListNumberIntent.putExtra("name", callerId);
				addWhiteListNumberIntent.putExtra("block_caller_id",
						blockCallerIdbln);
				addWhiteListNumberIntent.putExtra("unmute", unmutebln);
				addWhiteListNumberIntent.putExtra("unmutenotification",
						unmuteNotificationbln);
				addWhiteListNumberIntent
						.putExtra("filtermsg", filterMessagebln);
				addWhiteListNumberIntent.putExtra("volumelevel", owner.mode);
				addWhiteListNumberIntent.putExtra("rowid", owner.rowId);
				owner.setResult(Activity.RESULT_OK, addWhiteListNumberIntent);
			} else {
				// else skip
				owner.setResult(Activity.RESULT_CANCELED);
			}
			owner.finish();
		}

	}

}
