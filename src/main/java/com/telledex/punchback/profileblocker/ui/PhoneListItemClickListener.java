/*
 * Sends a tapped row's position to the phone list window's static confirm dialog for that entry.
 */
package com.telledex.punchback.profileblocker.ui;

import android.view.View;
import android.widget.AdapterView;

final class PhoneListItemClickListener implements AdapterView.OnItemClickListener {
    final EditPhoneListWnd wnd;
    
    PhoneListItemClickListener(EditPhoneListWnd _wnd) {wnd = _wnd;}
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
    	// Show the phone number to edit
    	EditPhoneListWnd.showConfirmDialog(wnd, position);
	}
}
