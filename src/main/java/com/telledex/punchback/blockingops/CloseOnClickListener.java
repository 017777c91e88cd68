/*
 * Finishes the IncreaseRingVolume activity that created it when any view it is attached to is
 * clicked.
 */
package com.telledex.punchback.blockingops;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
	final IncreaseRingVolume ringVolume;
	CloseOnClickListener(IncreaseRingVolume invoker) {
		ringVolume = invoker;
	}
	@Override
	public final void onClick(View v) {			
		ringVolume.finish();			
	}

}
