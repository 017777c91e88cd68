/*
 * Sets the SMS edit window's number field back to plain text input whenever any spinner item is
 * selected; the position is ignored, and clearing the selection changes nothing.
 */
package com.telledex.punchback.profileblocker.ui;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

final class InputTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final EditSmsWnd wnd;
        
    InputTypeSpinnerListener(EditSmsWnd _wnd) {wnd = _wnd;}
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
    	wnd.numberField.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	public void onNothingSelected(AdapterView arg0) {
	}

}
