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
import com.telledex.punchback.sms.SmsDatabase;

/**
 * Incoming-SMS blocker (ordered broadcast SMS_RECEIVED). While PunchBackService runs, a message
 * whose sender or text a blacklist rule blocks (SMS blocking modes 1-3, 6 and 7) is held back from
 * later receivers and written to the block log; mode 4 lets it through but still logs it, and mode
 * 5 lets it through and forwards it. Senders that are not contacts are blocked with "unknown_mms",
 * as MMSReceiver does. Whitelisted senders pass. A sender on the private list goes to the private
 * message box instead. The ringer is silenced for a few seconds so a held-back message makes no
 * sound; RingerHandler then puts the saved ringer mode back.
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

        // A sender on the private list (and enabled there) goes to the private box instead, and
        // nobody else gets the message.
        if (toPrivateBox(context, prefs, sender, dialable, body.toString())) {
            abortBroadcast();
            return;
        }

        BlockerDatabase database = new BlockerDatabase(context);
        database.open();
        Cursor whitelistCursor = database.findWhitelistMatch(sender, contactName, dialable, body.toString());
        // As for MMS, "whitelist_contact_msg" lets any contact through unless a wildcard block exists.
        if (whitelistCursor != null || (prefs.getBoolean("whitelist_contact_msg", false)
                && contactName != null && !database.hasWildcardBlock())) {
            if (whitelistCursor != null) {
                whitelistCursor.close();
            }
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
            if (mode == 5) {
                // Forwarded to the entry's number; the message itself goes on.
                CallBlockUtils.sendTextMessage(cursor.getString(cursor.getColumnIndex("msgforwardnum")),
                        body.toString());
            } else if (mode == 4) {
                logMessage(database, context, sender, callerId, label
                        + context.getString(StringIds.passedAction), prefs);
                replyToBlocked(prefs, sender);
            } else {
                // Modes 1 (block), 2 (block and save the text in the history, where "Restore to
                // inbox" takes it back), 3 (private box), 6 (block and reply) and 7 (forward by
                // e-mail) hold the message back.
                abortBroadcast();
                silenceRinger(context);
                logMessage(database, context, sender, callerId, mode == 2
                        ? context.getString(StringIds.saved_sms_tag) + body
                        : label + context.getString(StringIds.blockedAction), prefs);
                if (mode == 3) {
                    SmsDatabase privateBox = new SmsDatabase(context);
                    privateBox.addPrivateNumber(sender, callerId, 0, 0L, 0);
                    privateBox.close();
                    toPrivateBox(context, prefs, sender, dialable, body.toString());
                } else if (mode == 7) {
                    new EmailForwardThread(prefs, cursor.getString(cursor.getColumnIndex("msgforwardemail")),
                            context.getString(StringIds.forwardedMessageSubject, sender), body.toString()).start();
                }
                if (mode == 6) {
                    CallBlockUtils.sendResponseSms(sender, prefs.getString("rsp_sms_text", ""));
                } else {
                    replyToBlocked(prefs, sender);
                }
            }
        } else if (prefs.getBoolean("unknown_mms", false) && !database.isBlacklisted(sender, dialable)
                && !CallBlockUtils.contactExists(sender, context)) {
            // "Block Unknown Messages" (set in the settings or the guide), as for MMS.
            abortBroadcast();
            silenceRinger(context);
            logMessage(database, context, sender, context.getString(StringIds.unknownSender),
                    context.getString(StringIds.unknownSenderLabel) + " "
                    + context.getString(StringIds.messageLabel), prefs);
            replyToBlocked(prefs, sender);
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
    }

    /**
     * Stores the message in the private box when the sender is on the private list and enabled
     * there, and tells the open box screens of it. Returns whether it did.
     */
    private boolean toPrivateBox(Context context, SharedPreferences prefs, String sender, boolean dialable,
            String body) {
        SmsDatabase privateBox = new SmsDatabase(context);
        privateBox.open();
        Cursor privateEntry = privateBox.findPrivateListEntry(sender, dialable);
        if (privateEntry != null && privateEntry.getInt(privateEntry.getColumnIndex("enabled")) == 1) {
            String number = privateEntry.getString(privateEntry.getColumnIndex("privatenumber"));
            String privateCallerId = privateEntry.getString(privateEntry.getColumnIndex("privatecallerid"));
            int newMessages = privateEntry.getInt(privateEntry.getColumnIndex("inboxnewmsg"));
            privateEntry.close();
            long now = System.currentTimeMillis();
            String date = CallBlockUtils.getCurrentTimeString();
            if (prefs.getBoolean("conversation", true)) {
                privateBox.addConversationMessage(number, privateCallerId, now, body, 1, 0, newMessages);
            } else {
                privateBox.addInboxMessage(number, privateCallerId, date, body, "notused", 0);
            }
            privateBox.close();
            Intent newMessage = new Intent("com.telledex.punchback.newmsg");
            newMessage.putExtra("phonenumber", number);
            newMessage.putExtra("callerid", privateCallerId);
            newMessage.putExtra("date", date);
            newMessage.putExtra("msgbody", body);
            newMessage.putExtra("milli", now);
            context.sendBroadcast(newMessage);
            return true;
        }
        if (privateEntry != null) {
            privateEntry.close();
        }
        privateBox.close();
        return false;
    }

    /** "Reply To Blocked Messages" sends the reply text back, as MMSReceiver does. */
    private void replyToBlocked(SharedPreferences prefs, String sender) {
        if (prefs.getBoolean("rsp_blocked_sms", false)) {
            CallBlockUtils.sendResponseSms(sender, prefs.getString("rsp_sms_text", ""));
        }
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
