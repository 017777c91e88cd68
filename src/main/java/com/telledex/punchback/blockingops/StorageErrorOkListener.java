/*
 * Dialog click handler for a RingtoneList whose onClick body is empty, so any button press takes
 * no action here.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class StorageErrorOkListener implements android.content.DialogInterface.OnClickListener {
    final RingtoneList list;

    StorageErrorOkListener(RingtoneList ringtonelist) {
        list = ringtonelist;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
