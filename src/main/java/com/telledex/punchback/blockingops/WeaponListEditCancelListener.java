package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class WeaponListEditCancelListener implements DialogInterface.OnClickListener {

	final WeaponListDisplay display;

	WeaponListEditCancelListener(WeaponListDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
