package com.telledex.punchback.blockingops;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the inner scroller scroll inside the page: the parent is asked not to take the touch.
 */
final class BlockerSMSEditBlockTouchListener implements View.OnTouchListener {

	final BlockerSMSEdit edit;

	BlockerSMSEditBlockTouchListener(BlockerSMSEdit invoker) {
		edit = invoker;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
