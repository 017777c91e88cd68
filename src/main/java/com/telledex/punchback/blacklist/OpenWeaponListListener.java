/*
 * Starts the weapon list screen for a result when clicked, passing extra "start" with value
 * "blacklist_edit".
 */
package com.telledex.punchback.blacklist;

import android.content.Intent;
import android.view.View;

import com.telledex.punchback.blockingops.WeaponListDisplay;

final class OpenWeaponListListener implements
		android.view.View.OnClickListener {

	final BlackListEdit editor;

	OpenWeaponListListener(BlackListEdit blackListEdit) {
		editor = blackListEdit;
	}

	@Override
	public final void onClick(final View arg0) {
		// Call into the weapon list screen; the result comes back with
		// request code 3
		final Intent openWeaponListScreenIntent = new Intent(editor,
				WeaponListDisplay.class);
		openWeaponListScreenIntent.putExtra("start", "blacklist_edit");

		// Code 3 must match the request code the editor checks when the result arrives.
		editor.startActivityForResult(openWeaponListScreenIntent, 3);
	}

}
