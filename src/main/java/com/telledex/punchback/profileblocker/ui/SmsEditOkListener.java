/*
 * Handles the SMS edit window's buttons. OK validates input, then returns the trimmed number and
 * name plus two flags as extras with RESULT_OK. Any other view sets RESULT_CANCELED. The window
 * finishes afterwards unless validation failed, which leaves it open.
 */
package com.telledex.punchback.profileblocker.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SmsEditOkListener implements View.OnClickListener {
	final EditSmsWnd wnd;

	SmsEditOkListener(EditSmsWnd _wnd) {wnd = _wnd;}    
    public final void onClick(View v) {

    	if (v == wnd.okButton) {
    		String s1, s2;
    		boolean isShortNo = false;
    		boolean blockMissedMsg = false;
    		
    		if (!EditSmsWnd.validateInput(wnd))
    			return;
    		else {
    			s1 = wnd.numberField.getText().toString().trim();
    			s2 = wnd.nameField.getText().toString().trim();
    			// Any spinner position after the first sets the "wildcard" extra to true.
    			if (wnd.typeSpinner.getSelectedItemPosition() > 0)
    				isShortNo = true;
    			
    			// The checkbox state is returned under the "block_caller_id" extra.
    			if (wnd.wildcardBox.isChecked())
    				blockMissedMsg = true;
    		}
    		
    		Intent result = new Intent(); 
    		result.putExtra("number", s1);
    		result.putExtra("name", s2);
    		result.putExtra("wildcard", isShortNo);
    		result.putExtra("block_caller_id", blockMissedMsg);
    		wnd.setResult(Activity.RESULT_OK, result);
    	}
    	else {
    		wnd.setResult(Activity.RESULT_CANCELED);
    	}
    	wnd.finish();
	}
}
