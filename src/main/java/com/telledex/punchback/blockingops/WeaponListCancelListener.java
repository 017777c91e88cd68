package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class WeaponListCancelListener implements DialogInterface.OnClickListener {

	final WeaponListDisplay display;

	WeaponListCancelListener(WeaponListDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
