package com.telledex.punchback.blockingops;

import android.widget.CompoundButton;

final class AfterCallPopupToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	
	final AfterCallPopUpWnd popUp;
	
	AfterCallPopupToggleListener(AfterCallPopUpWnd invoker) {
		popUp = invoker;
		
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
				// The stored value is the inverse of the checkbox: checked stores false for
				// "after_call_popup".
				if (isChecked) {
					// Disable this popup from appearing from now on, it turns off now because it is checked
					popUp.prefsEditor.putBoolean("after_call_popup", false);
				}
				else {
					// Enable this popup from appearing from now on
					popUp.prefsEditor.putBoolean("after_call_popup", true);
				}
				// Written on every change; apply saves it in the background.
				popUp.prefsEditor.apply();
			}

}
