package com.telledex.punchback.blockingops;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

/**
 * Stores the file picked in the folder as a weapon under the typed name. The uri is the file's
 * path, which onListItemClick plays.
 */
final class WeaponListAddListener implements DialogInterface.OnClickListener {

	final WeaponListDisplay display;
	private final View view;

	WeaponListAddListener(WeaponListDisplay invoker, View layout) {
		display = invoker;
		view = layout;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = ((EditText) view.findViewById(IdRes.weaponNameEdit)).getText().toString();
		String folder = display.pendingPath.startsWith("/") ? display.pendingPath : "/" + display.pendingPath;
		display.weaponStore.open();
		display.weaponStore.insertWeapon(name, folder + "/" + display.pendingName, display.pendingName);
		display.reloadList();
	}
}
