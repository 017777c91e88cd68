/*
 * Opens the timer list screen for one block list row, passing its phone number and filter name as
 * extras "phonenumber" and "msgfiltername".
 */
package com.telledex.punchback.blacklist;

import android.content.Intent;
import android.view.View;

final class EditClickListener implements View.OnClickListener {

	private final String phoneNumber;
	private final String msgFilterName;
	final BlackListAdapter adapter;

	// constructor
	EditClickListener(
		final BlackListAdapter blackListAdapter,
		final String number, final String name)  {
		// Values are captured when the row is bound, so the click uses that record even after the
		// shared cursor moves.
		this.adapter = blackListAdapter;
		phoneNumber = number;
		msgFilterName = name;
	}

	@Override
	public final void onClick(final View arg0) {

		// Call into the time scheduling screen with phone number of this
		// block list item
		final Intent editTimerListIntent = new Intent(adapter.blackList,
				EditTimerListWnd.class).putExtra("phonenumber", phoneNumber)
				.putExtra("msgfiltername", msgFilterName);
		adapter.blackList.startActivity(editTimerListIntent);
	}

}
