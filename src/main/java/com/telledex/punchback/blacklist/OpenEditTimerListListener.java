package com.telledex.punchback.blacklist;

import android.content.Intent;
import android.view.View;

import com.telledex.punchback.contacts.CallBlockUtils;

final class OpenEditTimerListListener implements
		android.view.View.OnClickListener {

	final BlackListEdit editor;

	OpenEditTimerListListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public final void onClick(final View arg0) {
		// Call into time scheduling screen with phone number of
		// this block list item
		if (!editor.timerCheck.isChecked()) {
			editor.showDialog(7);
		} else if (editor.saveEntry()) {
			// The timers go under the number as the entry stores it, without separators
			final Intent editTimerListIntent = new Intent(editor,
					EditTimerListWnd.class)
					.putExtra("phonenumber", CallBlockUtils.isDialableNumber(editor.number)
							? editor.number.replaceAll("[-() ]", "") : editor.number);
			editor.startActivity(editTimerListIntent);
			editor.finish();
		}
	}

}
