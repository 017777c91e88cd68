package com.telledex.punchback.blockingops;

import android.view.View;

final class WeaponListOverlayFinishListener implements View.OnClickListener {

	final WeaponListOverlay overlay;

	WeaponListOverlayFinishListener(WeaponListOverlay invoker) {
		overlay = invoker;
	}

	@Override
	public final void onClick(View v) {
		overlay.finish();
	}
}
