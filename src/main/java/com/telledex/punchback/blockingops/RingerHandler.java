/*
 * Handler that restores the SmsReceiver's ringer mode from the originalmode value in a message's
 * data for codes 1 and 2; other codes are ignored.
 */
package com.telledex.punchback.blockingops;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class RingerHandler extends Handler {
    final SmsReceiver receiver;

    RingerHandler(SmsReceiver smsreceiver) {
        receiver = smsreceiver;
    }

    @Override
    public final void handleMessage(Message message) {
    	if (message.what == 1) {
            Bundle bundle = message.getData();
            // Without a bundle, code 1 falls back to 0, AudioManager's silent mode.
            int i = 0;
            if (bundle != null) {
                int originalMode = bundle.getInt("originalmode");
                i = originalMode;
            }
            receiver.audioManager.setRingerMode(i);
            return;
        }
        if (message.what == 2) {
            Bundle data = message.getData();
            // Without a bundle, code 2 falls back to 2, AudioManager's normal ringer mode.
            int ringerMode = 2;
            if (data != null) {
                data.getInt("originalringlevel");
                ringerMode = data.getInt("originalmode");
            }
            receiver.audioManager.setRingerMode(ringerMode);
            return;
        }
    }
}
