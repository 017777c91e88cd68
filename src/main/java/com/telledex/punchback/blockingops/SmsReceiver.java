package com.telledex.punchback.blockingops;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.resources.StringIds;

/**
 * Incoming-SMS blocker (ordered broadcast SMS_RECEIVED). While PunchBackService runs, a message
 * whose sender or text a blacklist rule blocks (SMS blocking mode 1 to 3) is held back from later
 * receivers and written to the block log; mode 4 lets it through but still logs it. Whitelisted
 * senders pass. The ringer is silenced for a few seconds so a held-back message makes no sound;
 * RingerHandler then puts the saved ringer mode back.
 */
public class SmsReceiver extends BroadcastReceiver {
    AudioManager audioManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DeviceUtil.isPunchBackServiceRunning(context)) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0 || messages[0] == null) {
            return;
        }
        String sender = messages[0].getOriginatingAddress();
        if (sender == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference",
                Context.MODE_MULTI_PROCESS);

        // An alphanumeric sender id is matched as text, not as a number.
        boolean dialable = true;
        for (int i = 0; i < sender.length(); i++) {
            if (!PhoneNumberUtils.isReallyDialable(sender.charAt(i))) {
                dialable = false;
                break;
            }
        }
        String contactName = CallBlockUtils.getContactDisplayName(sender, context);

        BlockerDatabase database = new BlockerDatabase(context);
        database.open();
        Cursor whitelistCursor = database.findWhitelistMatch(sender, contactName, dialable, body.toString());
        if (whitelistCursor != null) {
            whitelistCursor.close();
            database.close();
            return;
        }
        Cursor cursor = database.findBlockingRule(sender, contactName, false, dialable, body.toString());
        if (cursor != null && cursor.getCount() > 0) {
            int mode = cursor.getInt(cursor.getColumnIndex("smsblockingmode"));
            String callerId = contactName != null ? contactName
                    : cursor.getString(cursor.getColumnIndex("callerid"));
            // The log text is built as MMSReceiver builds it.
            String ruleName = cursor.getString(cursor.getColumnIndex("msgfiltername"));
            String label = (ruleName != null && ruleName.trim().length() > 0)
                    ? context.getString(StringIds.filterLabel) + " " + ruleName
                    : context.getString(StringIds.unnamedFilterLabel);
            label = label + " " + context.getString(StringIds.messageLabel) + " ";
            if (mode >= 1 && mode <= 3) {
                abortBroadcast();
                silenceRinger(context);
                logMessage(database, context, sender, callerId, label
                        + context.getString(StringIds.blockedAction), prefs);
            } else if (mode == 4) {
                logMessage(database, context, sender, callerId, label
                        + context.getString(StringIds.passedAction), prefs);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
    }

    private void logMessage(BlockerDatabase database, Context context, String sender,
            String callerId, String text, SharedPreferences prefs) {
        if (!prefs.getBoolean("block_log", true)) {
            return;
        }
        database.insertDropLog(0, System.currentTimeMillis(), CallBlockUtils.getCurrentTimeString(),
                sender, callerId, text, context);
    }

    private void silenceRinger(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int originalMode = audioManager.getRingerMode();
        int originalLevel = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        RingerHandler handler = new RingerHandler(this);
        Message message = handler.obtainMessage(2);
        Bundle data = new Bundle();
        data.putInt("originalmode", originalMode);
        data.putInt("originalringlevel", originalLevel);
        message.setData(data);
        handler.sendMessageDelayed(message, 3000L);
    }
}
