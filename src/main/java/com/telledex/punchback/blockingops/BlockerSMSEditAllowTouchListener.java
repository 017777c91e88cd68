package com.telledex.punchback.blockingops;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the inner scroller scroll inside the page: the parent is asked not to take the touch.
 */
final class BlockerSMSEditAllowTouchListener implements View.OnTouchListener {

	final BlockerSMSEdit edit;

	BlockerSMSEditAllowTouchListener(BlockerSMSEdit invoker) {
		edit = invoker;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
