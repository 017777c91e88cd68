package com.telledex.punchback.blockingops;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * Stores the typed internet address as a weapon; the address is both its name and its uri.
 */
final class WeaponListEditListener implements DialogInterface.OnClickListener {

	final WeaponListDisplay display;
	private final View view;
	private final EditText edit;

	WeaponListEditListener(WeaponListDisplay invoker, View layout, EditText field) {
		display = invoker;
		view = layout;
		edit = field;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String url = edit.getText().toString();
		display.weaponStore.open();
		display.weaponStore.insertWeapon(url, url, url);
		display.reloadList();
	}
}
