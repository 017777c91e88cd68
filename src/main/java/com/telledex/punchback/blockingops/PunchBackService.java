package com.telledex.punchback.blockingops;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.calendar.CalendarBlocker;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.sms.SmsDatabase;

import java.util.ArrayList;

/**
 * The main blocking service. It registers CallStateListener2 for call states and keeps the settings
 * and the per-call state that listener reads. Started by the start screen (extra "start_service"),
 * the fail-safe toggle, the widget ("fromwidget"), EqualReceiver ("source") and the Wear listener
 * ("fromwearable" with "turnonnodisturb"). Its handler takes 800 (erase the call log of
 * "phonenumber"), 801 (answer, then hang up at off hook: no voicemail), 802 (hang up) and 803
 * (clear the missed-call notification), the same jobs PunchBackServiceHandler does as 900-903.
 */
public class PunchBackService extends Service {
    private static final int STATUS_NOTIFICATION_ID = 0x535441;
    static String savedCallerId;

    boolean idle = true;
    int savedRingerMode;
    int savedRingVolume;
    AudioManager audioManager;
    TelephonyManager telephonyManager;
    boolean disturbActive = false;

    // Settings, read from "blocker_preference" at each start
    boolean forceRingerNormal;
    boolean keepContactsSilent;
    boolean allowContacts;
    boolean allowRingWhileOffhook;
    boolean autoSpeakerphone;
    boolean handsFree;
    boolean airplaneModeEnabled;
    boolean eraseCallLog;
    boolean autoReplyEnabled;
    boolean afterCallPopupEnabled;
    boolean fakeHeadsetEnabled;
    boolean unknownCallCheckDisabled;
    boolean blockAllCalls;
    boolean allNoVoiceMail;
    boolean blockPrivateCalls;
    boolean blockUnknownCalls;
    boolean noVoiceMail;
    boolean noVoiceMailUnknown;
    boolean blockLog;
    boolean lgMode;
    String blockingOrder = "bpg";
    String noDisturbOption = "vm";
    boolean noDisturbIncludesWhitelist;
    boolean noDisturbChecksBlacklist;
    String autoReplyMessage;
    long eraseCallLogDelay = 5000;
    int answerDelay = 0;
    int hangupDelay = 2000;

    // Per-call state
    boolean ringerChanged;
    boolean knownContact;
    boolean offhookMessagePending;
    boolean offhook;
    boolean incomingCall;
    boolean callBlocked;
    boolean allowedCaller;
    boolean airplaneModeOn;
    boolean fakeHeadsetPlugged;
    boolean playingSound;
    boolean playingRingtone;
    String lastRejectedNumber = "000000";
    ProfileRule currentProfileRule;
    Group currentGroupRule;
    MediaPlayer mediaPlayer;
    String weaponUri;
    int weaponResource;

    BlockerDatabase allowListDb;
    SmsDatabase privateNumberDb;
    Handler handler;
    Runnable refreshTask;
    private Runnable ringTask;
    private CallStateListener2 callStateListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        allowListDb = new BlockerDatabase(this);
        privateNumberDb = new SmsDatabase(this);
        handler = new CallHandler(this);
        ringTask = new PunchBackServiceRingTask(this);
        // The phone app may turn the speaker off as it takes the call, so it is set again a moment
        // after off hook.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    return;
                }
                audioManager.setSpeakerphoneOn(true);
            }
        };
        loadSettings();
        // "disturbon" is kept in the default preferences, where the widget and the Wear listener
        // read it too.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        disturbActive = defaultPrefs.getBoolean("disturbon", false);
        callStateListener = new CallStateListener2(this, defaultPrefs);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        showStatusNotification();
    }

    // While the service runs, "start_notification" posts the status notification and
    // "set_foreground" runs the service in the foreground with it, under the title and text set in
    // User Setup, with the icon picked there. Tapping it opens the start screen when
    // "link_notification" is on, and none of the app's screens otherwise.
    private void showStatusNotification() {
        SharedPreferences prefs = getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        boolean foreground = prefs.getBoolean("set_foreground", false);
        if (!foreground && !prefs.getBoolean("start_notification", false)) {
            return;
        }
        // The stored icon names are the drawable names after "icon"; the defaults are User Setup's
        String icon = prefs.getString("icon_selection", App.getInstance().getProEdition() ? "invisible" : "blue");
        Intent tapIntent = prefs.getBoolean("link_notification", false) ? new Intent(this, PunchBackSetup.class) : new Intent();
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8 shows no notification, and refuses a foreground one, without a channel
            NotificationChannel channel = new NotificationChannel("status",
                    getString(com.telledex.punchback.resources.StringIds.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId("status");
        }
        Notification notification = builder
                .setSmallIcon(getResources().getIdentifier("icon" + Character.toUpperCase(icon.charAt(0)) + icon.substring(1), "drawable", getPackageName()))
                .setContentTitle(prefs.getString("blocking_status_title", getString(com.telledex.punchback.resources.StringIds.app_name)))
                .setContentText(prefs.getString("blocking_status_text", getString(com.telledex.punchback.resources.StringIds.blockingOnNotice)))
                .setContentIntent(PendingIntent.getActivity(this, 0, tapIntent, 0))
                .setOngoing(true)
                .build();
        if (foreground) {
            startForeground(STATUS_NOTIFICATION_ID, notification);
        } else {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(STATUS_NOTIFICATION_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("fromwearable", false)) {
            boolean turnOn = intent.getBooleanExtra("turnonnodisturb", false);
            disturbActive = turnOn;
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("disturbon", turnOn).apply();
            // The watch turning do-not-disturb off ends the service it started, not blocking that
            // the user started.
            if (!turnOn && !getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS)
                    .getBoolean("manualstarted", false)) {
                stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        stopForeground(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(STATUS_NOTIFICATION_ID);
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void loadSettings() {
        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        allowContacts = prefs.getBoolean("whitelist_contact_call", false);
        forceRingerNormal = prefs.getBoolean("ring_all_contact", false);
        keepContactsSilent = prefs.getBoolean("keep_contacts_silent", false);
        allowRingWhileOffhook = prefs.getBoolean("ring_while_offhook", false);
        autoSpeakerphone = prefs.getBoolean("auto_speakerphone", false);
        handsFree = prefs.getBoolean("hands_free", false);
        airplaneModeEnabled = prefs.getBoolean("airplane_mode", false);
        eraseCallLog = prefs.getBoolean("erase_call_log", true);
        autoReplyEnabled = prefs.getBoolean("rsp_blocked_call", false);
        autoReplyMessage = prefs.getString("rsp_call_text", "");
        afterCallPopupEnabled = prefs.getBoolean("after_call_popup", true);
        fakeHeadsetEnabled = prefs.getBoolean("htc_mode", false);
        lgMode = prefs.getBoolean("lg_mode", false);
        unknownCallCheckDisabled = prefs.getBoolean("disable_unknown_call_check", false);
        blockAllCalls = prefs.getBoolean("block_all_call", false);
        allNoVoiceMail = prefs.getBoolean("all_no_voice_mail", false);
        blockPrivateCalls = prefs.getBoolean("private_calls", false);
        blockUnknownCalls = prefs.getBoolean("unknow_calls", false);
        noVoiceMail = prefs.getBoolean("no_voice_mail", false);
        noVoiceMailUnknown = prefs.getBoolean("no_voice_mail_unknown", false);
        blockLog = prefs.getBoolean("block_log", true);
        blockingOrder = prefs.getString("blocking_priority", "bpg");
        noDisturbOption = prefs.getString("default_nodisturb_option", "vm");
        noDisturbIncludesWhitelist = prefs.getBoolean("include_white_list", false);
        noDisturbChecksBlacklist = prefs.getBoolean("check_blacklist", false);
        eraseCallLogDelay = parseDelay(prefs.getString("erase_call_log_delay", "5000"), 5000);
        answerDelay = parseDelay(prefs.getString("answer_delay", "0"), 0);
        hangupDelay = parseDelay(prefs.getString("hangup_delay", "2000"), 2000);
    }

    private static int parseDelay(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    // Silences the ringer for a call being blocked. ringerChanged makes the idle branch put the
    // saved mode back.
    private void silenceRinger() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ringerChanged = true;
    }

    // 802 hangs up after the hang-up delay (the caller reaches voicemail), 801 answers after the
    // answer delay and hangs up at off hook (no voicemail).
    private void scheduleHangup(boolean skipVoicemail) {
        if (skipVoicemail) {
            handler.sendEmptyMessageDelayed(801, answerDelay);
        } else {
            handler.sendEmptyMessageDelayed(802, hangupDelay);
        }
    }

    private void logBlockedCall(String number, String callerId, String mode) {
        if (!blockLog || number == null) {
            return;
        }
        // The listener opens and closes allowListDb around the checks that call this.
        allowListDb.insertDropLog(1, System.currentTimeMillis(), CallBlockUtils.getCurrentTimeString(),
                number, callerId, mode, this);
    }

    private String modeText(boolean skipVoicemail) {
        return getString(skipVoicemail ? com.telledex.punchback.resources.StringIds.modeNoVoicemail
                : com.telledex.punchback.resources.StringIds.modeHangup);
    }

    /**
     * The block-all setting, the blacklist, then private and unknown callers, in that order, as in
     * PunchBackIntentService. Returns true when the call is blocked. The silence mode (4) only
     * silences the ringer, and the alert and custom sound modes (5, 6) start the ring task; these
     * leave the call unblocked.
     */
    boolean serviceSRCheckBlockList(String number, String callerName) {
        String strNumber = number;
        if (strNumber == null || strNumber.length() == 0) {
            strNumber = "no number";
        }
        // Do not disturb: every call gets the default no-disturb action ("vm" to voicemail, "hangup"
        // with no voicemail, "mute" silenced). Whitelisted callers pass unless the white list is
        // included; with check_blacklist a blacklist rule's own mode comes first.
        boolean noDisturb = disturbActive
                && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("disturbon", false);
        if (noDisturb && allowedCaller && !noDisturbIncludesWhitelist) {
            return false;
        }
        if (noDisturb && !(noDisturbChecksBlacklist && allowListDb.isBlacklisted(strNumber, true))) {
            silenceRinger();
            if (!"mute".equals(noDisturbOption)) {
                scheduleHangup("hangup".equals(noDisturbOption));
            }
            logBlockedCall(strNumber, callerName,
                    getString(com.telledex.punchback.resources.StringIds.doNotDisturbBlocked));
            return true;
        }
        if (blockAllCalls) {
            silenceRinger();
            scheduleHangup(allNoVoiceMail);
            logBlockedCall(strNumber, callerName,
                    getString(com.telledex.punchback.resources.StringIds.allCallsBlocked) + " " + modeText(allNoVoiceMail));
            return true;
        }

        allowListDb.open();
        Cursor cursor = allowListDb.findBlockingRule(strNumber, callerName, true, true, "");
        if (cursor != null && cursor.getCount() > 0) {
            // 1 hang up, 2 no voicemail, 3 sms reply, 4 silence, 5 alert sound, 6 custom sound
            int screenMode = cursor.getInt(cursor.getColumnIndex("screenmode"));
            String name = cursor.getString(cursor.getColumnIndex("callerid"));
            String weaponName = cursor.getString(cursor.getColumnIndex("weaponname"));
            cursor.close();
            String blocked = getString(com.telledex.punchback.resources.StringIds.blacklistBlocked) + " ";
            if (screenMode == 1 || screenMode == 2) {
                silenceRinger();
                scheduleHangup(screenMode == 2);
                logBlockedCall(strNumber, name, blocked + modeText(screenMode == 2));
                return true;
            } else if (screenMode == 3) {
                silenceRinger();
                logBlockedCall(strNumber, name, blocked
                        + getString(com.telledex.punchback.resources.StringIds.modeSmsReply));
                return true;
            } else if (screenMode == 4) {
                silenceRinger();
            } else if (screenMode == 5) {
                playingSound = true;
                playingRingtone = false;
                logBlockedCall(strNumber, name, blocked
                        + getString(com.telledex.punchback.resources.StringIds.modeAlertSound));
                handler.post(ringTask);
            } else if (screenMode == 6) {
                Cursor weaponCursor = allowListDb.getWeaponByName(weaponName);
                if (weaponCursor != null && weaponCursor.getCount() > 0) {
                    weaponUri = weaponCursor.getString(weaponCursor.getColumnIndex("uri"));
                    weaponResource = weaponCursor.getInt(weaponCursor.getColumnIndex("resource"));
                    playingSound = false;
                    playingRingtone = true;
                    mediaPlayer = new MediaPlayer();
                    logBlockedCall(strNumber, name, blocked
                            + getString(com.telledex.punchback.resources.StringIds.modeCustomSound));
                    handler.post(ringTask);
                }
                if (weaponCursor != null) {
                    weaponCursor.close();
                }
            }
        } else if (cursor != null) {
            cursor.close();
        }

        if (blockPrivateCalls && isPrivateNumber(strNumber)) {
            silenceRinger();
            scheduleHangup(noVoiceMail);
            logBlockedCall(strNumber, getString(com.telledex.punchback.resources.StringIds.unknownCallerId),
                    getString(com.telledex.punchback.resources.StringIds.privateCallBlocked) + " " + modeText(noVoiceMail));
            return true;
        }
        if (blockUnknownCalls && callerName == null) {
            silenceRinger();
            scheduleHangup(noVoiceMailUnknown);
            logBlockedCall(strNumber, getString(com.telledex.punchback.resources.StringIds.unknownCallerId),
                    getString(com.telledex.punchback.resources.StringIds.unknownCallBlocked) + " " + modeText(noVoiceMailUnknown));
            return true;
        }
        return false;
    }

    // A withheld number: the texts the listener and the phone give for it, or any character that
    // is not really dialable (as in PunchBackIntentService).
    private static boolean isPrivateNumber(String number) {
        String lower = number.toLowerCase();
        if (number.equals("1") || number.equals("2") || number.equals("3") || lower.contains("private")
                || lower.contains("unknown") || lower.equals("invalid")) {
            return true;
        }
        for (int i = 0; i < number.length(); i++) {
            if (!PhoneNumberUtils.isReallyDialable(number.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    // Block mode (the call option): 0 off, 1 hang up, 2 no voicemail, 3 silence only. Time rule
    // (the block source): 0 always, 1 while a calendar event runs, 2 while none runs.
    private boolean applyRule(int blockMode, boolean inForce, String number, String callerName,
            String label) {
        if (blockMode == 0 || !inForce) {
            return false;
        }
        silenceRinger();
        if (blockMode == 1 || blockMode == 2) {
            scheduleHangup(blockMode == 2);
        }
        String mode = blockMode == 3 ? getString(com.telledex.punchback.resources.StringIds.modeSmsReply)
                : modeText(blockMode == 2);
        logBlockedCall(number, callerName, label + " " + mode);
        return true;
    }

    /** The matching enabled profile rule that blocks this call now, or null. */
    ProfileRule serviceSRCheckBlockProfile(String number, String callerName) {
        BlockRuleManager manager = App.getInstance().getProfileBlocker();
        ArrayList<ProfileRule> rules = manager.getEnabledRules();
        if (rules == null || rules.size() == 0) {
            return null;
        }
        ProfileRule rule = manager.findMatchingRule(number, rules, callerName);
        if (rule == null) {
            return null;
        }
        int timeRule = rule.getBlockSource();
        boolean inForce = timeRule == 0
                || (timeRule == 1 && CalendarBlocker.isBlockedByCalendar(rule, this))
                || (timeRule == 2 && !CalendarBlocker.isBlockedByCalendar(rule, this));
        String label = getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " " + rule.getName();
        return applyRule(rule.getCallOption(), inForce, number, callerName, label) ? rule : null;
    }

    /** The matching enabled group that blocks this call now, or null. */
    Group serviceSRCheckBlockGroup(String number, String callerName) {
        GroupManager manager = App.getInstance().getGroupManager();
        ArrayList groups = manager.getEnabledGroups();
        if (groups == null || groups.size() == 0) {
            return null;
        }
        Group group = manager.findMatchingGroup(number, groups);
        if (group == null) {
            return null;
        }
        int timeRule = group.getBlockSource();
        boolean inForce = timeRule == 0
                || (timeRule == 1 && CalendarBlocker.isBlockedByCalendar(group, this))
                || (timeRule == 2 && !CalendarBlocker.isBlockedByCalendar(group, this));
        String label = getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " " + group.getName();
        return applyRule(group.getCallOption(), inForce, number, callerName, label) ? group : null;
    }

    // Rules edited on the screens apply from the next call.
    static void resetGroupCache() {
        App.getInstance().getGroupManager().reload();
    }

    static void resetProfileCache() {
        App.getInstance().getProfileBlocker().reload();
    }

    void resetGroupState() {
        currentGroupRule = null;
    }

    void resetProfileState() {
        currentProfileRule = null;
    }

    // Puts back the ring volume saved at the first callback of the call.
    void resetCallState() {
        audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
    }

    void resetRingState() {
        handler.removeCallbacks(ringTask);
        playingSound = false;
        playingRingtone = false;
        weaponUri = null;
        weaponResource = 0;
    }

    void afterWeaponListShown() {
        playingSound = false;
    }

    void afterRingtoneStarted() {
        playingRingtone = false;
    }

    void turnOffAirplaneMode() {
        Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", false);
        sendBroadcast(intent);
    }

    void onAirplaneModeRestored() {
        airplaneModeOn = false;
    }

    void onHeadsetUnplugged() {
        fakeHeadsetPlugged = false;
    }

    /** Runs the call actions on the service's looper; see the class comment. */
    static final class CallHandler extends Handler {
        private final PunchBackService service;

        CallHandler(PunchBackService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 800) {
                Bundle data = msg.getData();
                final String number = data.getString("phonenumber");
                SharedPreferences prefs = service.getApplicationContext()
                        .getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
                // A number marked for erasure by the outgoing-call receiver is erased once.
                if (number != null && number.equals(prefs.getString("erase_number", null))) {
                    prefs.edit().putString("erase_number", null).apply();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CallBlockUtils.deleteCallLogEntries(service, number);
                    }
                }).start();
            } else if (msg.what == 801) {
                if (service.fakeHeadsetEnabled && !service.fakeHeadsetPlugged
                        && !service.audioManager.isWiredHeadsetOn()) {
                    Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
                    plug.putExtra("state", 1);
                    plug.putExtra("name", "Headset");
                    plug.putExtra("mic", 1);
                    service.sendBroadcast(plug);
                    service.fakeHeadsetPlugged = true;
                    sendEmptyMessageDelayed(801, 2000L);
                    return;
                }
                // Answer; the off-hook state then sends 802 to hang up.
                PunchBackIntentService.sendHeadsetHookClick(service);
                service.offhookMessagePending = true;
            } else if (msg.what == 802) {
                if (service.lgMode) {
                    PunchBackIntentService.sendHeadsetHookLongPress(service);
                } else {
                    try {
                        com.phone.control.CallControl.endCall();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 803) {
                try {
                    TelecomManager telecom = (TelecomManager) service.getSystemService(Context.TELECOM_SERVICE);
                    if (telecom != null) {
                        telecom.cancelMissedCallsNotification();
                    }
                } catch (Exception e) {
                    // Ignore failures
                }
            }
        }
    }
}
