/*
 * Opens the SMS edit window for a result with request code 1 when the add button is clicked; that
 * window returns number, name and flag extras.
 */
package com.telledex.punchback.profileblocker.ui;

import android.content.Intent;
import android.view.View;

final class PhoneListAddClickListener implements View.OnClickListener {
    final EditPhoneListWnd wnd;

    PhoneListAddClickListener(EditPhoneListWnd _wnd) {wnd = _wnd;}
    public final void onClick(View view) {
    	Intent intent = new Intent(wnd, EditSmsWnd.class);    	
    	wnd.startActivityForResult(intent, 1);
    }
}
