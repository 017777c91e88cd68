/*
 * Stores the selected spinner position as the editor's message mode, and for modes 5 and 7 opens
 * the dialog that asks for the forwarding destination.
 */
package com.telledex.punchback.blacklist;

import android.view.View;
import android.widget.AdapterView;

final class ActionSpinnerListener implements AdapterView.OnItemSelectedListener {
	final BlackListEdit editor;

	ActionSpinnerListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public void onItemSelected(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		// Stored before the checks, so modes without a dialog still take effect.
		editor.smsMode = position;
		// Option 5 forwards to a phone number
		if (editor.smsMode == 5) {
			editor.showDialog(11);
		// Option 7 forwards to an e-mail address
		} else if (editor.smsMode == 7) {
			editor.showDialog(12);
		}
		
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}

}
