/*
 * Deletes the phone list entry at the position fixed when the confirm dialog was built, whatever
 * button was pressed.
 */
package com.telledex.punchback.profileblocker.ui;

import android.content.DialogInterface;

final class PhoneListDeleteListener implements DialogInterface.OnClickListener {
    final EditPhoneListWnd wnd;    
    private final int position;
    
    PhoneListDeleteListener(EditPhoneListWnd _wnd, int _position) {
    	wnd = _wnd;
    	position = _position;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		wnd.smsManager.open();
		// The number's private-list entry is disabled only for SMS option 3.
		if (wnd.profile.getSmsOption() == 3) {
			wnd.smsManager.setPrivateEnabled(wnd.entries.get(position).getNumber(), 0);
		}
		wnd.smsManager.close();
		
		// The entry leaves the in-memory list only if the stored keyword was deleted, keeping list
		// and store in step; refresh runs either way.
		if (wnd.profileManager.deleteKeyword(wnd.entries.get(position)))
			wnd.entries.remove(position);
		
		wnd.refresh();
	}

}
