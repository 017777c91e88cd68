/*
 * Handler for the SMS log screen: code 903 shows dialog 2, and code 904 dismisses any progress
 * dialog and installs a HistoryAdapter over the screen's entries; other codes are ignored.
 */
package com.telledex.punchback.blockingops;

import android.os.Handler;
import android.os.Message;

final class SmsLogHandler extends Handler {
    final SmsLogDisplay display;

    SmsLogHandler(SmsLogDisplay smslogdisplay) {
        display = smslogdisplay;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 903) display.showDialog(2); else
        	if (message.what == 904)  {
                if (display.progressDialog != null) display.progressDialog.dismiss();
                // The adapter keeps this same list object, not a copy, so rows reflect its
                // contents when they are drawn.
                HistoryAdapter historyadapter = new HistoryAdapter(display.entries, display);
                display.setListAdapter(historyadapter);
        	}
    }
}
