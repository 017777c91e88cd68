/*
 * Dialog click handler holding an SmsLogDisplay; its onClick is empty, so pressing any button
 * leads to no action here.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class ItemPickCancelListener implements android.content.DialogInterface.OnClickListener {
    final SmsLogDisplay display;

    ItemPickCancelListener(SmsLogDisplay smslogdisplay) {
        display = smslogdisplay;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
