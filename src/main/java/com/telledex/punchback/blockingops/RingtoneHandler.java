package com.telledex.punchback.blockingops;

import android.os.Handler;
import android.os.Message;

final class RingtoneHandler extends Handler {
    final RingtoneList list;

    RingtoneHandler(RingtoneList ringtonelist) {
        list = ringtonelist;
    }

    @Override
    public final void handleMessage(Message message) {
        // 807, 809 and 810 show dialogs 18, 16 and 17; 808 cancels the progress dialog; any other
        // code is ignored.
        if (message.what == 807) list.showDialog(18); else
        if (message.what == 808) list.progressDialog.cancel(); else
        if (message.what == 809) list.showDialog(16); else
        if (message.what == 810) list.showDialog(17);
    }
}
