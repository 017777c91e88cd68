/*
 * Opens the SMS edit window's managed dialog with id 1 on any click.
 */
package com.telledex.punchback.profileblocker.ui;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final EditSmsWnd wnd;
    
    ShowDialogClickListener(EditSmsWnd _wnd) {wnd = _wnd;}
    public final void onClick(View v) {
    	wnd.showDialog(1);
    }

}
