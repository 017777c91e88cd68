/*
 * Handles phone-state intents that carry number and state extras. For each incoming call it
 * decides whether to block it, silence it, let it through or only record it. On ringing it saves
 * the ringer settings and checks the whitelist. It then runs the blacklist, profile and group
 * checks in the order named by blocking_priority; a check that applies silences the phone, saves
 * one block-log entry and queues a delayed handler message that hangs up or diverts the call. On
 * off-hook it may queue message 911, and on idle it reads back what ringing stored, restores the
 * ringer, sends any auto-reply, writes the block log, queues call-log erasure and resets the
 * per-call keys. Per-call state passes between intents mostly through the blocker_preference file,
 * while the settings are read once in onCreate, so later changes reach the service only when it is
 * created again.
 */
package com.telledex.punchback.blockingops;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.main.App;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.profileblocker.calendar.CalendarBlocker;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.sms.SmsDatabase;

import java.util.ArrayList;

/**
 * IntentService delivers each intent to onHandleIntent on one worker thread, one after another, so
 * the ringing, off-hook and idle events of a call are processed in the order they arrive.
 */
public class PunchBackIntentService extends IntentService {
    /**
     * Created in onCreate, which Android calls on the main thread, so messages 900, 901, 902, 903
     * and 911 are delivered on the main thread and not on the worker thread that queued them.
     */
    Handler handler;
    /**
     * Loaded only when rsp_blocked_call is on; otherwise it stays null, and the idle reply check
     * then skips the global reply.
     */
    private String rspCallText;
    private static final String tag = PunchBackIntentService.class
	    .getSimpleName();
    public static PhoneStateListener callStateListener = null;
    public static PhoneStateListener signalStateListener = null;
    public static PhoneStateListener ringStateListener = null;

    TelephonyManager telephonyManager;
    AudioManager audioManager;

    /**
     * Opened and closed around each lookup instead of held open; in this class each open is
     * followed by a close in the same method.
     */
    BlockerDatabase blockerDatabase;
    /**
     * Used only on idle, for the private-list lookup and for recording a missed call; each use is
     * wrapped in open and close.
     */
    private SmsDatabase smsDatabase;
    MediaPlayer mediaPlayer;
    String ringtoneUri;
    /**
     * Value of the weaponname column of the matching blacklist row in screen mode 6, used as the
     * key to find the weapon row.
     */
    private String weaponName;
    /**
     * Together with ringtoneUri, filled from the weapon row in screen mode 6 before pendingTask is
     * posted.
     */
    int ringtoneResource;
    /**
     * Set as a pair with playingRingtone before pendingTask is posted: mode 5 sets this one and
     * clears playingRingtone, mode 6 does the reverse.
     */
    boolean playingSound = false;
    boolean playingRingtone = false;

    private boolean isInitialized = false;
    private boolean startNotification = false;
    private boolean noVoiceMail = false;
    private boolean noVoiceMailUnknown = false;
    private boolean eraseCallLog = false;
    boolean blockLog = false;
    private boolean blockUnknownCalls;
    private boolean blockPrivateCalls;
    private boolean blockCalendar = false;
    private boolean blockAllCalls = false;
    private boolean allNoVoiceMail = false;
    private boolean blockCallerId = false;
    boolean htcMode = false;
    /**
     * Milliseconds before message 902 is delivered; onCreate replaces it with hangup_delay, or
     * keeps 2000 when that text is not an integer.
     */
    int hangupDelay = 2000;
    /**
     * Milliseconds before message 901 is delivered; the default 0 queues it for immediate
     * delivery.
     */
    private int answerDelay = 0;
    /**
     * Milliseconds before each message 900 is delivered on idle.
     */
    private int eraseCallLogDelay = 5000;
    /**
     * Three letters giving the order of the ringing checks: b for blacklist, p for profile, g for
     * group. For example "gpb" checks groups first and the blacklist last; any value not listed
     * uses the bpg order.
     */
    private String blockingPriority = null;
    private boolean rspBlockedCall = false;
    boolean lgMode = false;
    private String pattern1;
    private String pattern2;
    private String pattern3;
    private String pattern4;
    private String anytime1;
    private String anytime2;
    private String anytime3;
    private boolean pingMe;
    private boolean whitelistContactCall = false;
    /**
     * Set when a caller with a caller id is let through by whitelist_contact_call, and read on
     * idle to skip the after-call popup. It lives in this instance, not in the preferences, so it
     * lasts only as long as this service object.
     */
    private boolean whitelistRinging = false;
    private boolean ringAllContact = false;
    /**
     * Built once with this service and posted to the handler by screen modes 5 and 6; the sound
     * fields are assigned before each post.
     */
    private Runnable pendingTask = new RingtonePlayTask(this);
    /**
     * Set in onCreate when the device model string contains BIONIC in upper case.
     */
    boolean isBionic = false;

    /**
     * IntentService takes a name for its worker thread; an empty name is passed.
     */
    public PunchBackIntentService() {
	super("");
    }

    static void clearPlayingSound(PunchBackIntentService service) {
	service.playingSound = false;
    }

    static void clearPlayingRingtone(PunchBackIntentService service) {
	service.playingRingtone = false;
    }

    /**
     * Resets playingSound through the static helper and changes nothing else.
     */
    void afterWeaponListShown() {
	clearPlayingSound(this);
    }

    /**
     * Resets playingRingtone through the static helper and changes nothing else.
     */
    void afterRingtoneStarted() {
	clearPlayingRingtone(this);
    }

    // Answers the ringing call; the off-hook event then sends 911 to hang up
    void killCall() {
	sendHeadsetHookClick(this);
    }

    // LG phones end the call with a long press of the headset hook
    void uglyLgHack() {
	sendHeadsetHookLongPress(this);
    }

    // Nothing is bound to this service
    void doUnbindService() {
    }

    // 902 hangs up after the hangup delay, 901 sends the call to voicemail
    // after the answer delay
    private void sendDelayedMessage(int message) {
	int type = 0;
	type = message;
	handler.obtainMessage().what = type;
	// Any code other than 901 or 902 queues nothing. With the defaults, 902 is delivered 2000 ms
	// later and 901 at once.
	if (type == 902)
	    handler.sendEmptyMessageDelayed(type, hangupDelay);
	else if (type == 901)
	    handler.sendEmptyMessageDelayed(type, answerDelay);
    }

    @Override
    public void onCreate() {
	// IntentService.onCreate starts the worker thread that runs onHandleIntent, so it must run
	// before the rest of the setup.
	super.onCreate();

	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

	blockerDatabase = new BlockerDatabase(this);

	smsDatabase = new SmsDatabase(this);
	handler = new PunchBackServiceHandler(this);

	// MODE_MULTI_PROCESS asks Android to reload the file when another process has written it, so
	// values written outside this process are seen.
	SharedPreferences prefs = getApplicationContext()
		.getSharedPreferences("blocker_preference",
			Context.MODE_MULTI_PROCESS);
	blockUnknownCalls = prefs.getBoolean("unknow_calls", false);
	blockPrivateCalls = prefs
		.getBoolean("private_calls", false);

	// Each pattern is stripped of hyphens, parentheses and spaces; a missing pattern keeps "NA",
	// and one that becomes empty is also turned into "NA".
	pattern1 = prefs.getString("pattern_1", "NA");
	pattern1 = normalizeNumber(pattern1);
	pattern2 = prefs.getString("pattern_2", "NA");
	pattern2 = normalizeNumber(pattern2);
	pattern3 = prefs.getString("pattern_3", "NA");
	pattern3 = normalizeNumber(pattern3);
	pattern4 = prefs.getString("pattern_4", "NA");
	pattern4 = normalizeNumber(pattern4);
	anytime1 = prefs.getString("anytime_1", "grey");
	anytime2 = prefs.getString("anytime_2", "grey");
	anytime3 = prefs.getString("anytime_3", "grey");
	pingMe = prefs.getBoolean("ping_me", false);
	startNotification = prefs.getBoolean("start_notification",
		false);
	noVoiceMail = prefs.getBoolean("no_voice_mail", false);
	noVoiceMailUnknown = prefs.getBoolean(
		"no_voice_mail_unknown", false);
	// Unlike most flags read here, erase_call_log and block_log count as on when they were never
	// set.
	eraseCallLog = prefs.getBoolean("erase_call_log", true);
	blockLog = prefs.getBoolean("block_log", true);
	blockCalendar = prefs.getBoolean("block_calendar", false);
	blockAllCalls = prefs.getBoolean("block_all_call", false);
	allNoVoiceMail = prefs.getBoolean("all_no_voice_mail", false);
	blockCallerId = prefs.getBoolean("block_caller_id", false);
	lgMode = prefs.getBoolean("lg_mode", false);
	htcMode = prefs.getBoolean("htc_mode", false);
	rspBlockedCall = prefs.getBoolean("rsp_blocked_call", false);
	if (rspBlockedCall)
	    rspCallText = prefs.getString("rsp_call_text", "");

	// The delays are stored as text. A value such as "2s" makes parseInt throw, and the default is
	// used instead; a value such as "-5" parses and is kept.
	String delay = prefs.getString("answer_delay", "0");
	try {
	    answerDelay = Integer.parseInt(delay);
	} catch (Exception e) {
	    answerDelay = 0;
	}
	delay = prefs.getString("hangup_delay", "2000");
	try {
	    hangupDelay = Integer.parseInt(delay);
	} catch (Exception e) {
	    hangupDelay = 2000;
	}
	blockingPriority = prefs.getString(
		"blocking_priority",
		"bpg");

	whitelistContactCall = prefs
		.getBoolean("whitelist_contact_call", false);

	delay = prefs.getString("erase_call_log_delay", "5000");
	try {
	    eraseCallLogDelay = Integer.parseInt(delay);
	} catch (Exception e) {
	    eraseCallLogDelay = 5000;
	}

	ringAllContact = prefs
		.getBoolean("ring_all_contact", false);

	// Only the model string is checked, and the match is case-sensitive.
	if (android.os.Build.MODEL.contains("BIONIC")) {
	    isBionic = true;
	}
    }


    /**
     * Dispatches on the state extra. Every preference write here uses apply, which updates the
     * in-memory values at once and writes to disk in the background, so later reads in this
     * process see the new values.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
	// Nothing happens unless the app reports the blocker as active and call blocking as enabled;
	// this check runs before the intent is even tested for null.
	App app = App.getInstance();
	if (!app.isBlockerActive() || !app.isCallBlockingEnabled())
	    return;

	SharedPreferences prefs = getApplicationContext()
		.getSharedPreferences("blocker_preference",
			Context.MODE_MULTI_PROCESS);
	// One editor is shared by all three cases. Each apply commits the changes made on it so far.
	SharedPreferences.Editor mEditor = prefs.edit();

	// onHandleIntent can receive a null intent; it is dropped before any extra is read.
	if (intent == null)
	    return;

	String number = intent.getStringExtra("number");
	String state = intent.getStringExtra("state");
	// Looked up once from the raw number and passed to the whitelist, blacklist and profile checks
	// and to several log entries. A null result is what the unknown-caller check treats as
	// unknown.
	String callerId = CallBlockUtils.getCallerId(number, this);
	// Determine call state: 0 idle, 1 ringing, 2 off hook
	int callEvent = 0;
	// A missing or unrecognised state leaves callEvent at 0, so it is handled as idle: the stored
	// call is finished and the per-call keys are reset.
	if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
	    callEvent = 1;
	} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
	    callEvent = 2;
	} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
	    callEvent = 0;
	}

	switch (callEvent) {
	// Idle finishes the call described by the keys that ringing stored. The profile and group ids
	// are non-zero only when that check blocked the call, and 0 means none was chosen.
	case 0:
	    long selectedProfileId = prefs.getLong(
		    "selectedprofile", 0);
	    ProfileRule blProfile = null;
	    BlockRuleManager blManager = app.getBlockRuleManager();
	    if (selectedProfileId != 0) {
		blProfile = blManager.getRuleById(selectedProfileId);
	    }

	    long selectedGroupId = prefs.getLong("selectedgroup",
		    0);
	    Group selectedGroup = null;
	    GroupManager groupManager = App.getInstance().getGroupManager();
	    if (selectedGroupId != 0) {
		selectedGroup = groupManager.findById(selectedGroupId);
	    }

	    // The number saved on ringing. Because the reset below writes null, which removes the key,
	    // this is null when no incoming ring was recorded since the last idle.
	    String lastNumber = prefs.getString(
		    "mNormalLastCallNumber", null);
	    // Defaults to true when the key is absent, but the reset below writes false, so a second
	    // idle event with no ring in between reads false.
	    boolean isIncoming = prefs.getBoolean(
		    "mNormalIsIncoming", true);
	    boolean callBlocked = prefs.getBoolean("mCallBlocked",
		    false);
	    boolean whiteListed = prefs.getBoolean("whitelisted",
		    false);

	    boolean privatelyMonitored = false;
	    int inboxNewMsg = 0;
	    boolean isConversationEnable = false;
	    // When the number has an entry in the SMS database's private list, that entry's
	    // privatenumber replaces lastNumber. Its inboxnewmsg count and enabled flag then decide
	    // how the missed call is recorded below.
	    if (lastNumber != null) {
		smsDatabase.open();
		Cursor pnCursor = smsDatabase.findPrivateListEntry(lastNumber, true);
		if (pnCursor != null && pnCursor.getCount() > 0) {
		    lastNumber = pnCursor.getString(pnCursor
			    .getColumnIndex("privatenumber"));
		    inboxNewMsg = pnCursor.getInt(pnCursor
			    .getColumnIndex("inboxnewmsg"));

		    int enabled = pnCursor.getInt(pnCursor
			    .getColumnIndex("enabled"));
		    if (enabled == 1)
			isConversationEnable = true;
		    privatelyMonitored = true;
		    pnCursor.close();
		}
		smsDatabase.close();
	    }
	    // Popup after call
	    if (!callBlocked
		    && prefs.getBoolean("after_call_popup", true)
		    && isIncoming && !whiteListed && !privatelyMonitored
		    && !whitelistRinging) {
		// The popup needs an incoming call that was not blocked, whitelisted, privately monitored
		// or let through as a contact, with after_call_popup on (default on).
		Intent popInt;
		popInt = new Intent(this, AfterCallPopUpWnd.class);
		popInt.putExtra("number", lastNumber);
		popInt.putExtra("callerid",
			CallBlockUtils.getCallerId(lastNumber, this));
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
		popInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(popInt);
	    }

	    // 900 erases the number from the call log
	    Message msg = handler.obtainMessage();
	    // The message and bundle are shared by the three branches below, and at most one branch
	    // sends them, so message 900 is queued at most once per idle event.
	    Bundle b = new Bundle();
	    // A blocked call is erased when the global setting, the blocking profile or the blocking
	    // group asks for it; nothing is queued if no number was saved.
	    if (callBlocked
		    && (eraseCallLog
			    || (blProfile != null && blProfile.getEraseCallLog()) || (selectedGroup != null && selectedGroup
			    .isEraseCallLog()))) {
		if (lastNumber != null) {
		    b.putString("phonenumber", lastNumber);
		    msg.setData(b);
		    msg.what = 900;
		    handler.sendMessageDelayed(msg, eraseCallLogDelay);
		}
	    } else if (privatelyMonitored && isConversationEnable) {
		// Reached when the first branch did not apply. A privately monitored number with its
		// conversation enabled gets a missed-call entry in the SMS database and is erased from the
		// call log as well, whether or not the call was blocked.
		String currentTime = CallBlockUtils.getCurrentTime();
		smsDatabase.open();
		long msgSentTime = System.currentTimeMillis();
		// conversation (default on) selects the conversation store, which takes a millisecond
		// timestamp and the inbox count; otherwise the inbox store takes the formatted time
		// string.
		if (prefs.getBoolean("conversation", true))
		    smsDatabase
			    .addConversationMessage(lastNumber,
				    getString(com.telledex.punchback.resources.StringIds.missedCallSender),
				    msgSentTime,
				    getString(com.telledex.punchback.resources.StringIds.missedCallMessage),
				    1, 0, inboxNewMsg);
		else
		    smsDatabase
			    .addInboxMessage(lastNumber,
				    getString(com.telledex.punchback.resources.StringIds.missedCallSender),
				    currentTime,
				    getString(com.telledex.punchback.resources.StringIds.missedCallMessage),
				    "notused", 0);
		smsDatabase.close();

		b.putString("phonenumber", lastNumber);
		msg.setData(b);
		msg.what = 900;
		handler.sendMessageDelayed(msg, eraseCallLogDelay);
	    } else { // erase numbers away for the question call logs
		// A number left under erase_number is erased once, because the key is cleared right after
		// the message is queued.
		String eraseNumber = prefs.getString("erase_number",
			null);
		if (eraseNumber != null) {
		    b.putString("phonenumber", eraseNumber);
		    msg.setData(b);
		    msg.what = 900;
		    handler.sendMessageDelayed(msg, eraseCallLogDelay);
		    mEditor.putString("erase_number", null);
		    mEditor.apply();
		}
	    }

	    // mRingChanged marks that a check changed the ringer while ringing; the mode, vibrate
	    // setting and level saved at that point are put back here.
	    if (prefs.getBoolean("mRingChanged", false)) {
		int mOriginalRing = prefs.getInt(
			"mOriginalRing", AudioManager.RINGER_MODE_NORMAL);
		int mOriginalVibrate = prefs.getInt(
			"mOriginalVibrate", AudioManager.VIBRATE_SETTING_OFF);
		// If no level was saved, half the maximum ring volume is used, rounded down by integer
		// division: a maximum of 7 gives 3.
		int mOriginalRingLevel = prefs.getInt(
			"mOriginalRingLevel", 
			audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) / 2);
		audioManager.setRingerMode(mOriginalRing);
		audioManager.setStreamVolume(AudioManager.STREAM_RING,
			mOriginalRingLevel, AudioManager.FLAG_ALLOW_RINGER_MODES);
		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
			mOriginalVibrate);
	    }

	    // At most one reply is sent: the profile's auto-reply first, then the group's response,
	    // then the global text. The profile and group are selected only when they blocked the
	    // call, so the first two apply only to calls they blocked; the global text also needs
	    // mCallBlocked.
	    if (blProfile != null && blProfile.isAutoReplyEnabled()) {
		CallBlockUtils.sendTextMessage(lastNumber,
			blProfile.getAutoReplyMessage());
	    } else if (selectedGroup != null && selectedGroup.isResponseEnabled()) {
		CallBlockUtils.sendTextMessage(lastNumber,
			selectedGroup.getResponseMessage());
	    } else if (prefs.getBoolean("mCallBlocked", false)
		    && rspBlockedCall && rspCallText != null
		    && rspCallText.trim().length() > 0) {
		CallBlockUtils.sendTextMessage(lastNumber, rspCallText);
	    }

	    // Read again from the same key as callBlocked, which this case has not changed yet.
	    // Message 903 is queued two seconds later, and the single entry saved by saveBlockLog
	    // during ringing is written to the database now.
	    if (prefs.getBoolean("mCallBlocked", false)) {
		handler.sendEmptyMessageDelayed(903, 2000);
		writeBlockLog(this);
	    }

	    boolean headSetConnected = prefs.getBoolean(
		    "m_bHeadsetIn", false);
	    // With htcMode on and m_bHeadsetIn set, a headset-plug broadcast with state 0 is sent.
	    if (htcMode && headSetConnected) {
		Intent intentSet = new Intent(Intent.ACTION_HEADSET_PLUG);
		intentSet.putExtra("state", 0);
		intentSet.putExtra("name", "Headset");
		intentSet.putExtra("mic", 1);
		sendBroadcast(intentSet);
	    }

	    // Resets every per-call key so the next ring starts clean. putString with null removes the
	    // key, so the next getString returns its default.
	    mEditor.putBoolean("m_bKillCall", false);
	    mEditor.putBoolean("mNormalIsInCall", false);
	    mEditor.putBoolean("mNormalIsIncoming", false);
	    mEditor.putBoolean("nProfileIsIncoming", false);
	    mEditor.putString("mNormalLastCallNumber", null);
	    mEditor.putLong("selectedprofile", 0);
	    mEditor.putLong("selectedgroup", 0);
	    mEditor.putBoolean("mRingChanged", false);
	    mEditor.putBoolean("mCallBlocked", false);
	    mEditor.putBoolean("m_bHeadsetIn", false);
	    mEditor.putBoolean("mGroupIsIncoming", false);
	    mEditor.putBoolean("whitelisted", false);
	    mEditor.apply();
	    // Drops any hang-up or voicemail message still waiting for a call that has already ended.
	    // Queued 900 and 903 messages are left in place.
	    handler.removeMessages(902);
	    handler.removeMessages(901);
	    break;

	// Ringing saves the ringer mode, vibrate setting and ring volume on every ring, before any
	// check can change them, so idle can restore them.
	case 1:
	    int ringerMode = audioManager.getRingerMode();
	    int vibrateMode = audioManager
		    .getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
	    int ringLevel = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	    mEditor.putBoolean("m_bKillCall", false);
	    mEditor.putInt("mOriginalRing", ringerMode);
	    mEditor.putInt("mOriginalVibrate", vibrateMode);
	    mEditor.putInt("mOriginalRingLevel", ringLevel);

	    // Check if in call already
	    if (prefs.getBoolean("mNormalIsInCall", false)) {
		// A ring during an active call is marked not incoming, and no check runs. Such a call is
		// neither blocked nor shown in the popup at idle.
		mEditor.putBoolean("mNormalIsIncoming", false);
		mEditor.apply();
	    } else {

		mEditor.putBoolean("mNormalIsIncoming", true);
		mEditor.putString("mNormalLastCallNumber", number);
		// stripSeparators keeps only dialable characters, so "555-123 4567" becomes "5551234567";
		// every check below receives this form.
		String normalizedNumber = PhoneNumberUtils.stripSeparators(number);
		// mCallBlocked is cleared before the checks, and only a check that blocks sets it again.
		mEditor.putBoolean("mCallBlocked", false);
		mEditor.apply();

		// Check whitelist for call
		blockerDatabase.open();

		// A non-null cursor is taken to mean the number or caller id is whitelisted. The row's
		// unmute column is read further down.
		Cursor cursor = blockerDatabase.findWhitelistMatch(normalizedNumber,
			callerId, true /* whitelist */, null);
		if (cursor != null) {
		    mEditor.putBoolean("whitelisted", true);
		    mEditor.apply();
		}

		// A wildcard block overrides both kinds of whitelist: contacts are not let through, and
		// the block checks run even for a whitelisted number.
		boolean isWildcard = blockerDatabase.hasWildcardBlock();

		// Whitelist contact
		boolean whitelistContact = false;

		// Any caller for whom getCallerId returned a value is let through. With ring_all_contact
		// on and the phone silent or on vibrate, the ringer is set to normal at full volume, and
		// mRingChanged lets idle restore it.
		if (whitelistContactCall && callerId != null && !isWildcard)
		{
		    whitelistContact = true;
		    whitelistRinging = true;
		    if (ringAllContact
			    && (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			int ringVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
			audioManager.setStreamVolume(AudioManager.STREAM_RING,
				ringVolume,
				AudioManager.FLAG_ALLOW_RINGER_MODES);
			mEditor.putBoolean("mRingChanged", true);
			mEditor.apply();
		    }
		}

		// Only check if the current call is not whitelisted
		if (cursor == null && !whitelistContact || isWildcard) {
		    // Each branch tries the three checks in its order. Each check silences the phone and
		    // queues its own message, so a later check runs only after the earlier ones reported
		    // no hit. A hit sets mCallBlocked, and a profile or group hit also stores the id that
		    // idle uses for replies and erasure.
		    if (blockingPriority
			    .compareTo("bpg") == 0) { // Priorities are blacklist->profile->group
			if (applyBlockRules(normalizedNumber, callerId)) // check
									 // blacklist
			{
			    mEditor.putBoolean("mCallBlocked", true);
			    mEditor.apply();
			} else // check profile blocking for a match
			{
			    ProfileRule profile = checkProfileBlock(
				    normalizedNumber, callerId);
			    if (profile == null) // check group blocking
			    {
				Group group = checkGroupBlock(normalizedNumber,
					callerId);
				if (group == null) {
				    mEditor.putBoolean("mCallBlocked",
					    false);
				    mEditor.apply();
				} else {
				    mEditor.putLong("selectedgroup",
					    group.getId());
				    mEditor.putBoolean("mCallBlocked",
					    true);
				    mEditor.apply();
				}
			    } else // if blocked at profile, store profile id into
				   // shared pref.
			    {
				mEditor.putLong("selectedprofile",
					profile.getId());
				mEditor.putBoolean("mCallBlocked",
					true);
				mEditor.apply();
			    }
			}
		    } else if (blockingPriority
			    .compareTo("bgp") == 0) { // Priorities are blacklist->group->profile
			if (applyBlockRules(normalizedNumber, callerId)) // check
									 // blacklist
			{
			    mEditor.putBoolean("mCallBlocked", true);
			    mEditor.apply();
			} else // check group blocking for a match
			{
			    Group group = checkGroupBlock(normalizedNumber,
				    callerId);
			    if (group == null) // check profile blocking
			    {
				ProfileRule prule = checkProfileBlock(
					normalizedNumber, callerId);
				if (prule == null) {
				    mEditor.putBoolean("mCallBlocked",
					    false);
				    mEditor.apply();
				} else {
				    mEditor.putLong("selectedprofile",
					    prule.getId());
				    mEditor.putBoolean("mCallBlocked",
					    true);
				    mEditor.apply();
				}
			    } else // if blocked at group, store group id into
				   // shared pref.
			    {
				mEditor.putLong("selectedgroup",
					group.getId());
				mEditor.putBoolean("mCallBlocked",
					true);
				mEditor.apply();
			    }
			}
		    } else if (blockingPriority
			    .compareTo("pbg") == 0) { // Priorities are profile->blacklist->group
			ProfileRule profile = checkProfileBlock(normalizedNumber,
				callerId);
			if (profile == null) // check blacklist
			{
			    if (applyBlockRules(normalizedNumber, callerId)) {
				mEditor.putBoolean("mCallBlocked", true);
				mEditor.apply();
			    } else // check group blocking for a match
			    {
				Group group = checkGroupBlock(normalizedNumber,
					callerId);
				if (group == null)
				{
				    mEditor.putBoolean("mCallBlocked",
					    false);
				    mEditor.apply();
				} else // if blocked at group, store group id into
				       // shared pref.
				{
				    mEditor.putLong("selectedgroup",
					    group.getId());
				    mEditor.putBoolean("mCallBlocked",
					    true);
				    mEditor.apply();
				}
			    }
			} else // if blocked at profile, store profile id into
			       // shared pref.
			{
			    mEditor.putLong("selectedprofile",
				    profile.getId());
			    mEditor.putBoolean("mCallBlocked", true);
			    mEditor.apply();
			}
		    } else if (blockingPriority
			    .compareTo("pgb") == 0) { // Priorities are profile->group->blacklist
			ProfileRule profile = checkProfileBlock(normalizedNumber,
				callerId);
			if (profile == null) // check group blocking
			{
			    Group group = checkGroupBlock(normalizedNumber,
				    callerId);
			    if (group == null) {
				if (applyBlockRules(normalizedNumber, callerId)) // check
										 // blacklist
				{
				    mEditor.putBoolean("mCallBlocked",
					    true);
				    mEditor.apply();
				} else {
				    mEditor.putBoolean("mCallBlocked",
					    false);
				    mEditor.apply();
				}
			    } else // if blocked at group, store group id into
				   // shared pref.
			    {
				mEditor.putLong("selectedgroup",
					group.getId());
				mEditor.putBoolean("mCallBlocked",
					true);
				mEditor.apply();
			    }
			} else // if blocked at profile, store profile id into
			       // shared pref.
			{
			    mEditor.putLong("selectedprofile",
				    profile.getId());
			    mEditor.putBoolean("mCallBlocked", true);
			    mEditor.apply();
			}
		    } else if (blockingPriority
			    .compareTo("gpb") == 0) { // Priorities are group->profile->blacklist
			Group group = checkGroupBlock(normalizedNumber, callerId);
			if (group == null) // check profile blocking
			{
			    ProfileRule profile = checkProfileBlock(
				    normalizedNumber, callerId);
			    if (profile == null) {
				if (applyBlockRules(normalizedNumber, callerId)) // check
										 // blacklist
				{
				    mEditor.putBoolean("mCallBlocked",
					    true);
				    mEditor.apply();
				} else {
				    mEditor.putBoolean("mCallBlocked",
					    false);
				    mEditor.apply();
				}
			    } else // if blocked at profile, store profile id into
				   // shared pref.
			    {
				mEditor.putLong("selectedprofile",
					profile.getId());
				mEditor.putBoolean("mCallBlocked",
					true);
				mEditor.apply();
			    }
			} else // if blocked at group, store group id into shared
			       // pref.
			{
			    mEditor.putLong("selectedgroup",
				    group.getId());
			    mEditor.putBoolean("mCallBlocked", true);
			    mEditor.apply();
			}
		    } else if (blockingPriority
			    .compareTo("gbp") == 0) { // Priorities are group->blacklist->profile
			Group group = checkGroupBlock(normalizedNumber, callerId);
			if (group == null) // check blacklist
			{
			    if (applyBlockRules(normalizedNumber, callerId))
			    {
				mEditor.putBoolean("mCallBlocked",
					true);
				mEditor.apply();
			    } else {
				ProfileRule profile = checkProfileBlock(
					normalizedNumber, callerId);
				if (profile == null)
				{
				    mEditor.putBoolean("mCallBlocked",
					    false);
				    mEditor.apply();
				} else // if blocked at profile, store profile id
				       // into shared pref.
				{
				    mEditor.putLong("selectedprofile",
					    profile.getId());
				    mEditor.putBoolean("mCallBlocked",
					    true);
				    mEditor.apply();
				}
			    }
			} else // if blocked at group, store group id into shared
			       // pref.
			{
			    mEditor.putLong("selectedgroup",
				    group.getId());
			    mEditor.putBoolean("mCallBlocked", true);
			    mEditor.apply();
			}
		    } else // no priority or anything else, preset to this
			   // behaviour
		    {
			if (applyBlockRules(normalizedNumber, callerId)) // check
									 // blacklist
			{
			    mEditor.putBoolean("mCallBlocked", true);
			    mEditor.apply();
			} else {
			    ProfileRule profile = checkProfileBlock(
				    normalizedNumber, callerId);
			    if (profile == null) // check group blocking
			    {
				Group group = checkGroupBlock(normalizedNumber,
					callerId);
				if (group == null) {
				    mEditor.putBoolean("mCallBlocked",
					    false);
				    mEditor.apply();
				} else {
				    mEditor.putLong("selectedgroup",
					    group.getId());
				    mEditor.putBoolean("mCallBlocked",
					    true);
				    mEditor.apply();
				}
			    } else // if blocked at profile, store profile id into
				   // shared pref.
			    {
				mEditor.putLong("selectedprofile",
					profile.getId());
				mEditor.putBoolean("mCallBlocked",
					true);
				mEditor.apply();
			    }
			}

		    }
		} else if (cursor != null) { // WHITELIST CASE
		    // On a whitelisted row with unmute set to 1, a silent or vibrating phone is switched
		    // to normal at full ring volume, and idle restores the saved settings. This branch is
		    // reached only when no wildcard block exists.
		    int unmute = cursor.getInt(cursor
			    .getColumnIndex("unmute"));
		    if (unmute == 1
			    && (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			int ringVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
			audioManager.setStreamVolume(AudioManager.STREAM_RING,
				ringVolume,
				AudioManager.FLAG_ALLOW_RINGER_MODES);
			mEditor.putBoolean("mRingChanged", true);
			mEditor.apply();
		    }
		}
		// The whitelist cursor is closed here on every ringing path, after the unmute read.
		if (cursor != null)
		    cursor.close();
		blockerDatabase.close();
	    }
	    break;

	case 2:
	    // mNormalIsInCall makes rings during this call skip the checks until idle clears it.
	    mEditor.putBoolean("mNormalIsInCall", true);
	    mEditor.apply();

	    // When m_bKillCall is set, message 911 is queued at once and the flag is cleared, so it
	    // fires once for this off-hook event.
	    if (prefs.getBoolean("m_bKillCall", false)) {

		handler.sendEmptyMessage(911); // hang up
		mEditor.putBoolean("m_bKillCall", false);
		mEditor.apply();
	    }
	    break;
	}
    }

    /**
     * Keeps one pending entry in the preferences, and each call overwrites the previous one. When
     * several checks act on the same ring, only the last reason reaches the log at idle; nothing
     * is stored when block_log is off or the number is null.
     */
    private void saveBlockLog(String number, String blockReason,
	    String strCallerId) {
	if (!blockLog)
	    return;
	if (number == null)
	    return;
	SharedPreferences prefs = getApplicationContext()
		.getSharedPreferences("blocker_preference",
			Context.MODE_MULTI_PROCESS);
	SharedPreferences.Editor mEditor = prefs.edit();

	mEditor.putString("m_strBlockLogNumber", number);
	mEditor.putString("m_strBlockLogCallerId", strCallerId);
	mEditor.putString("m_strBlockMode", blockReason);
	mEditor.apply();
    }

    // Writes the block entry stored by saveBlockLog into the block log
    static void writeBlockLog(PunchBackIntentService service) {
	SharedPreferences prefs = service.getApplicationContext()
		.getSharedPreferences("blocker_preference",
			Context.MODE_MULTI_PROCESS);
	// Missing keys read as "unknown" and "Call blocked", so an entry is written even when no check
	// saved one.
	if (service.blockLog) {
	    String currentTime = CallBlockUtils.getCurrentTime();
	    long logTime = System.currentTimeMillis();
	    String number = prefs.getString("m_strBlockLogNumber", "unknown");
	    String callerId = prefs.getString("m_strBlockLogCallerId",
		    "unknown");
	    String blockMode = prefs.getString("m_strBlockMode",
		    "Call blocked");
	    service.blockerDatabase.open();
	    service.blockerDatabase.insertDropLog(1, logTime, currentTime,
		    number, callerId, blockMode, service);
	    service.blockerDatabase.close();
	}
    }

    /**
     * Removes only hyphens, parentheses and spaces: "(555) 123-4567" gives "5551234567", and "( )"
     * becomes empty and is turned into "NA".
     */
    private static String normalizeNumber(String number) {
	String normalizedNumber = (((number.replace("-", "")).replace("(", ""))
		.replace(")", "")).replace(" ", "");
	if (normalizedNumber.compareTo("") == 0)
	    normalizedNumber = "NA";
	return normalizedNumber;
    }

    /**
     * Checks run in a fixed order: block all, blacklist, private numbers, unknown callers. Returns
     * true when the caller should record the call as blocked. The alert and custom sound modes
     * do not set the result, so profile and group checks still run unless another check here
     * blocks the call.
     */
    private boolean applyBlockRules(String strFullNumber, String strCallerId) {
	boolean blocked = false;
	String strNumber = strFullNumber;

	SharedPreferences prefs = getApplicationContext()
		.getSharedPreferences("blocker_preference",
			Context.MODE_MULTI_PROCESS);
	SharedPreferences.Editor mEditor = prefs.edit();

	if (strNumber != null) {
	    // the result is not used, the number keeps its '+'
	    strNumber.replace("+", "");
	}
	// A null or empty number is renamed "no number". Its letters are not dialable, so with
	// private-call blocking on, such a call is treated as private below.
	if (strNumber == null || strNumber.length() == 0)
	    strNumber = "no number";

	// Check for blocking all calls
	if (blockAllCalls) {
	    // Block-all turns off ringer and vibration and marks the ring changed so idle restores it.
	    // It picks voicemail (901) or hang-up (902) from all_no_voice_mail; the blacklist lookup
	    // still runs after it and may save its own log entry over this one.
	    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
		    AudioManager.VIBRATE_SETTING_OFF);
	    mEditor.putBoolean("mRingChanged", true);
	    mEditor.putBoolean("mNormalIsIncoming", false);
	    mEditor.apply();
	    if (allNoVoiceMail)
		sendDelayedMessage(901);
	    else
		sendDelayedMessage(902);
	    saveBlockLog(
		    strNumber,
		    getString(com.telledex.punchback.resources.StringIds.allCallsBlocked)
			    + (allNoVoiceMail ? " "
				    + getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
				    : " "
					    + getString(com.telledex.punchback.resources.StringIds.modeHangup)),
		    strCallerId);
	    blocked = true;
	}

	// check for blocking from list
	blockerDatabase.open();
	// Looks up a blacklist rule by number and caller id; the screenmode column of the matching row
	// picks the action.
	Cursor cursor = blockerDatabase.findBlockingRule(strNumber, strCallerId, true,
		true, "");
	blockerDatabase.close();

	if (cursor != null && cursor.getCount() > 0) {
	    // Every blacklist hit silences ringer and vibration first, whatever its screen mode.
	    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
		    AudioManager.VIBRATE_SETTING_OFF);

	    SharedPreferences prefs2 = getApplicationContext()
		    .getSharedPreferences(
			    "blocker_preference",
			    Context.MODE_MULTI_PROCESS);
	    SharedPreferences.Editor mEditor2 = prefs2.edit();

	    // 1 hang up, 2 voicemail, 3 sms reply, 5 alert sound, 6 other
	    // sound
	    int screenMode = cursor.getInt(cursor
		    .getColumnIndex("screenmode"));

	    // Modes 1 and 2 queue 902 and 901 and count as blocked. Mode 3 queues neither, but is
	    // still logged and counted as blocked.
	    if (screenMode == 1) {
		sendDelayedMessage(902);
		String name = cursor.getString(cursor
			.getColumnIndex("callerid"));
		saveBlockLog(
			strNumber,
			getString(com.telledex.punchback.resources.StringIds.blacklistBlocked)
				+ " "
				+ getString(com.telledex.punchback.resources.StringIds.modeHangup),
			name);
		mEditor2.putBoolean("mNormalIsIncoming",
			false);
		mEditor2.apply();
		cursor.close();
		blocked = true;
	    } else if (screenMode == 2) {
		sendDelayedMessage(901);
		String name = cursor.getString(cursor
			.getColumnIndex("callerid"));
		saveBlockLog(
			strNumber,
			getString(com.telledex.punchback.resources.StringIds.blacklistBlocked)
				+ " "
				+ getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail),
			name);
		mEditor2.putBoolean("mNormalIsIncoming",
			false);
		mEditor2.apply();
		cursor.close();
		blocked = true;
	    } else if (screenMode == 3) {
		String name = cursor.getString(cursor
			.getColumnIndex("callerid"));
		saveBlockLog(
			strNumber,
			getString(com.telledex.punchback.resources.StringIds.blacklistBlocked)
				+ " "
				+ getString(com.telledex.punchback.resources.StringIds.modeSmsReply),
			name);
		mEditor2.putBoolean("mNormalIsIncoming",
			false);
		mEditor2.apply();
		cursor.close();
		blocked = true;
	    } else if (screenMode == 5) {
		// Mode 5 leaves the call ringing. It sets the sound flags, creates a MediaPlayer, shows a
		// notice and logs the block, then posts pendingTask so the task finds these values in
		// place.
		playingSound = true;
		playingRingtone = false;
		mediaPlayer = new MediaPlayer();
		Toast.makeText(this, com.telledex.punchback.resources.StringIds.playingSoundNotice,
			Toast.LENGTH_LONG).show();
		String name = cursor.getString(cursor
			.getColumnIndex("callerid"));
		saveBlockLog(
			strNumber,
			getString(com.telledex.punchback.resources.StringIds.blacklistBlocked)
				+ " "
				+ getString(com.telledex.punchback.resources.StringIds.modeAlertSound),
			name);
		cursor.close();
		handler.post(pendingTask);
		blocked = false;
	    } else if (screenMode == 6) {
		// The rule's weapon name selects a weapon row, whose uri and resource are stored before
		// pendingTask is posted. When no weapon row is found, nothing is played and nothing is
		// logged.
		int weaponIndex = cursor
			.getColumnIndex("weaponname");
		if (cursor != null && cursor.getCount() > 0) {
		    weaponName = cursor.getString(weaponIndex);
		    Cursor weaponCursor = blockerDatabase
			    .getWeaponByName(weaponName);
		    if (weaponCursor != null && weaponCursor.getCount() > 0) {
			int uriIndex = weaponCursor
				.getColumnIndex("uri");
			int weaponIndex2 = weaponCursor
				.getColumnIndex("resource");
			ringtoneUri = weaponCursor.getString(uriIndex);
			ringtoneResource = weaponCursor
				.getInt(weaponIndex2);
			playingSound = false;
			playingRingtone = true;
			mediaPlayer = new MediaPlayer();
			Toast.makeText(this, com.telledex.punchback.resources.StringIds.playingSoundNotice,
				Toast.LENGTH_LONG).show();
			String name = cursor.getString(cursor
				.getColumnIndex("callerid"));
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.blacklistBlocked)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.modeCustomSound),
				name);
			cursor.close();
			weaponCursor.close();
			handler.post(pendingTask);
			blocked = false;
		    }
		    else {
			if (weaponCursor != null)
			    weaponCursor.close();
			cursor.close();
			blocked = false;
		    }

		} else {
		    cursor.close();
		    blocked = false;
		}
	    } else {
		// Any other screen mode, such as 4, only silences the phone and is not counted as blocked.
		cursor.close();
		blocked = false;
	    }

	    // Runs after every blacklist hit, including modes 5 and 6, so idle restores the ringer.
	    mEditor.putBoolean("mRingChanged", true);
	    mEditor.putBoolean("mNormalIsIncoming", false);
	    mEditor.apply();

	}
	if (cursor != null)
	    cursor.close();
	// Modes 5 and 6 assign false, which would wipe a true set by block-all; OR-ing blockAllCalls
	// back in keeps that result.
	blocked = blocked || blockAllCalls;

	// A number counts as private when it is exactly "1", "2" or "3", or contains "private" or
	// "unknown" in any case. It also counts when any character fails isReallyDialable, which
	// accepts only 0-9, *, # and +; for example, "Restricted" fails at "R". This check runs even
	// when an earlier one already blocked the call.
	if (blockPrivateCalls) {
	    boolean privateNumberConfirm = false;

	    if (strNumber.compareTo("1") == 0
		    || strNumber.compareTo("2") == 0
		    || strNumber.compareTo("3") == 0
		    || strNumber.toLowerCase().contains("private")
		    || strNumber.toLowerCase().contains("unknown")) {
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
			AudioManager.VIBRATE_SETTING_OFF);
		mEditor.putBoolean("mRingChanged", true);
		mEditor.putBoolean("mNormalIsIncoming", false);
		mEditor.apply();
		privateNumberConfirm = true;
	    }
	    if (privateNumberConfirm == false) {
		for (int i = 0; i < strNumber.length(); i++) {
		    char cPhone = strNumber.charAt(i);
		    if (!PhoneNumberUtils.isReallyDialable(cPhone)) {
			audioManager
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager
				.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			mEditor.putBoolean("mRingChanged", true);
			mEditor.putBoolean("mNormalIsIncoming",
				false);
			mEditor.apply();
			privateNumberConfirm = true;
			break;
		    }
		}
	    }
	    // noVoiceMail picks voicemail (901) over hang-up (902). The log entry uses the
	    // unknown-caller label in place of a caller id.
	    if (privateNumberConfirm) {
		mEditor.putBoolean("mRingChanged", true);
		mEditor.putBoolean("mNormalIsIncoming", false);
		mEditor.apply();
		if (noVoiceMail)
		    sendDelayedMessage(901);
		else
		    sendDelayedMessage(902);
		saveBlockLog(
			strNumber,
			getString(com.telledex.punchback.resources.StringIds.privateCallBlocked)
				+ (noVoiceMail ? " "
					+ getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
					: " "
						+ getString(com.telledex.punchback.resources.StringIds.modeHangup)),
			getString(com.telledex.punchback.resources.StringIds.unknownCallerId));
		blocked = true;
	    }
	}

	// Check for Unknown/Unavailable numbers
	if (blockUnknownCalls && strCallerId == null && !blocked) {
	    // Runs only when getCallerId found nothing and no earlier check in this method blocked.
	    // noVoiceMailUnknown picks 901 or 902.
	    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	    audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
		    AudioManager.VIBRATE_SETTING_OFF);
	    mEditor.putBoolean("mRingChanged", true);
	    mEditor.putBoolean("mNormalIsIncoming", false);
	    mEditor.apply();
	    if (noVoiceMailUnknown)
		sendDelayedMessage(901);
	    else
		sendDelayedMessage(902);
	    saveBlockLog(
		    strNumber,
		    getString(com.telledex.punchback.resources.StringIds.unknownCallBlocked)
			    + (noVoiceMailUnknown ? " "
				    + getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
				    : " "
					    + getString(com.telledex.punchback.resources.StringIds.modeHangup)),
		    getString(com.telledex.punchback.resources.StringIds.unknownCallerId));
	    blocked = true;
	}

	return blocked;
    }

    // Sends a headset hook press and release
    static void sendHeadsetHookClick(Context context) {
	Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
	downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
		KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
	// An ordered broadcast with a permission goes only to receivers that hold CALL_PRIVILEGED, one
	// at a time in priority order.
	context.sendOrderedBroadcast(downIntent,
		"android.permission.CALL_PRIVILEGED");
	Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
	upIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
		KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
	context.sendOrderedBroadcast(upIntent,
		"android.permission.CALL_PRIVILEGED");
    }

    /**
     * Silences the phone, queues 901 or 902 and saves a log entry for a matching enabled profile
     * rule whose time rule applies. It returns null when there are no enabled rules, no match, a
     * call option of 0, or a new or updated rule already assessed. Otherwise it returns the rule
     * even when its time window did not apply, and the caller then counts the call as blocked.
     */
    private ProfileRule checkProfileBlock(String strNumber, String strCallerId) {
	ProfileRule profile = null;

	SharedPreferences prefs = getApplicationContext()
		.getSharedPreferences("blocker_preference",
			Context.MODE_MULTI_PROCESS);
	SharedPreferences.Editor mEditor = prefs.edit();
	App app = App.getInstance();
	BlockRuleManager blockRuleManager = app.getBlockRuleManager();
	ArrayList<ProfileRule> rules = blockRuleManager.getEnabledRules();
	if (rules == null || rules.size() == 0) {
	    mEditor.putBoolean("nProfileIsIncoming", false);
	    mEditor.apply();
	    return null;
	}

	// Block modes: 0 off, 1 hang up, 2 voicemail, 3 sms reply.
	// Time rules: 0 anytime, 1 within time rule, 2 out of time rule.
	profile = blockRuleManager.findMatchingRule(strNumber, rules, strCallerId);
	if (profile != null) {
	    // If profile is off simply put profileIncommingKey to be off
	    if (profile.getCallOption() == 0) {
		mEditor.putBoolean("nProfileIsIncoming", false);
		mEditor.apply();
		return null;
	    }
	    // A rule flagged new or updated that has already been assessed is ignored for this call.
	    if ((profile.isNewRule() || profile.isUpdated()) && profile.isAssessed()) {
		mEditor.putBoolean("nProfileIsIncoming", false);
		mEditor.apply();
		return null;
	    }

	    else if (profile.isNewRule() && !profile.isAssessed()) { // new rule added
		// case
		if (profile.getBlockSource() == 0) {
		    // Block source 0 applies at any time. The log text marks the rule as new.
		    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		    audioManager.setVibrateSetting(
			    AudioManager.VIBRATE_TYPE_RINGER,
			    AudioManager.VIBRATE_SETTING_OFF);
		    mEditor.putBoolean("mRingChanged", true);
		    // Call option 1 queues 902, option 2 queues 901, and option 3 only logs. Any other
		    // value silences the phone without logging.
		    switch (profile.getCallOption()) {
		    case 1:
			sendDelayedMessage(902);
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					+ " "
					+ profile.getName()
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.modeHangup),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    case 2:
			sendDelayedMessage(901);
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					+ " "
					+ profile.getName()
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    case 3:
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					+ " "
					+ profile.getName()
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.modeSmsReply),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    }
		    mEditor.apply();
		} else if (profile.getBlockSource() == 1) { // timebased
		    // rule,
		    boolean blockTimePeriod = CalendarBlocker.isBlockedByCalendar(profile, this);
		    // Source 1 acts only inside the calendar window and source 2 only outside it; when it
		    // does not act, the rule is still returned.
		    if (blockTimePeriod) {
			audioManager
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager
				.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			mEditor.putBoolean("mRingChanged", true);
			switch (profile.getCallOption()) {
			case 1:
			    sendDelayedMessage(902);
			    saveBlockLog(
				    strNumber,
				    getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					    + " "
					    + profile.getName()
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.modeHangup)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				    strCallerId);
			    mEditor.putBoolean(
				    "nProfileIsIncoming", false);
			    break;
			case 2:
			    sendDelayedMessage(901);
			    saveBlockLog(
				    strNumber,
				    getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					    + " "
					    + profile.getName()
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				    strCallerId);
			    mEditor.putBoolean(
				    "nProfileIsIncoming", false);
			    break;
			case 3:
			    saveBlockLog(
				    strNumber,
				    getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					    + " "
					    + profile.getName()
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.modeSmsReply)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				    strCallerId);
			    mEditor.putBoolean(
				    "nProfileIsIncoming", false);
			    break;
			}
			mEditor.apply();
		    }
		} else if (profile.getBlockSource() == 2) { // OUT
		    // OF
		    // TIME
		    // RULE
		    // CASE
		    boolean blockTimePeriod = CalendarBlocker.isBlockedByCalendar(profile, this);
		    if (!blockTimePeriod) {
			audioManager
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager
				.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			mEditor.putBoolean("mRingChanged", true);
			switch (profile.getCallOption()) {
			case 1:
			    sendDelayedMessage(902);

			    saveBlockLog(
				    strNumber,
				    getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					    + " "
					    + profile.getName()
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.modeHangup)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				    strCallerId);
			    mEditor.putBoolean(
				    "nProfileIsIncoming", false);
			    break;
			case 2:
			    sendDelayedMessage(901);
			    saveBlockLog(
				    strNumber,
				    getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					    + " "
					    + profile.getName()
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				    strCallerId);
			    mEditor.putBoolean(
				    "nProfileIsIncoming", false);
			    break;
			case 3:
			    saveBlockLog(
				    strNumber,
				    getString(com.telledex.punchback.resources.StringIds.profileBlocked)
					    + " "
					    + profile.getName()
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.newProfileRule)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.modeSmsReply)
					    + " "
					    + getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				    strCallerId);
			    mEditor.putBoolean(
				    "nProfileIsIncoming", false);
			    break;
			}
			mEditor.apply();
		    }
		}
		// Set whatever the source and whether or not the rule acted. On a later call, the check
		// above ignores the rule while it is still flagged new.
		profile.setAssessed(true); // NEW RULE
		// HAS
		// ALREADY BEEN
		// ASSESSED
	    }
	    else if (profile.getBlockSource() == 0) {
		// Rules that are not new, or that are updated but not yet assessed, reach these same three
		// sources, with log text that leaves out the new-rule mark.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
			AudioManager.VIBRATE_SETTING_OFF);
		mEditor.putBoolean("mRingChanged", true);
		switch (profile.getCallOption()) {
		case 1:
		    sendDelayedMessage(902);
		    saveBlockLog(
			    strNumber,
			    getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
				    + profile.getName() + " "
				    + getString(com.telledex.punchback.resources.StringIds.modeHangup),
			    strCallerId);
		    mEditor.putBoolean("nProfileIsIncoming",
			    false);
		    break;
		case 2:
		    sendDelayedMessage(901);
		    saveBlockLog(
			    strNumber,
			    getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
				    + profile.getName() + " "
				    + getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail),
			    strCallerId);
		    mEditor.putBoolean("nProfileIsIncoming",
			    false);
		    break;
		case 3:
		    saveBlockLog(
			    strNumber,
			    getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
				    + profile.getName() + " "
				    + getString(com.telledex.punchback.resources.StringIds.modeSmsReply),
			    strCallerId);
		    mEditor.putBoolean("nProfileIsIncoming",
			    false);
		    break;
		}
		mEditor.apply();
	    } else if (profile.getBlockSource() == 1) { // timebased
		// rule,
		boolean blockTimePeriod = CalendarBlocker.isBlockedByCalendar(profile, this);
		// Acts only while CalendarBlocker reports the time as inside the rule's window.
		if (blockTimePeriod) {
		    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		    audioManager.setVibrateSetting(
			    AudioManager.VIBRATE_TYPE_RINGER,
			    AudioManager.VIBRATE_SETTING_OFF);
		    mEditor.putBoolean("mRingChanged", true);
		    switch (profile.getCallOption()) {
		    case 1:
			sendDelayedMessage(902);
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
					+ profile.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeHangup)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    case 2:
			sendDelayedMessage(901);
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
					+ profile.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    case 3:
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
					+ profile.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeSmsReply)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    }
		    mEditor.apply();
		}
	    } else if (profile.getBlockSource() == 2) { // OUT
		// OF
		// TIME
		// RULE
		// CASE
		boolean blockTimePeriod = CalendarBlocker.isBlockedByCalendar(profile, this);
		// The reverse of source 1: acts only when the time falls outside the window.
		if (!blockTimePeriod) {
		    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		    audioManager.setVibrateSetting(
			    AudioManager.VIBRATE_TYPE_RINGER,
			    AudioManager.VIBRATE_SETTING_OFF);
		    mEditor.putBoolean("mRingChanged", true);
		    switch (profile.getCallOption()) {
		    case 1:
			sendDelayedMessage(902);

			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
					+ profile.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeHangup)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    case 2:
			sendDelayedMessage(901);
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
					+ profile.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    case 3:
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.profileBlocked) + " "
					+ profile.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeSmsReply)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				strCallerId);
			mEditor.putBoolean("nProfileIsIncoming",
				false);
			break;
		    }
		    mEditor.apply();
		}
	    }
	}
	return profile;
    }

    /**
     * Returns null when there are no groups, no match, or the match is off. Otherwise it returns the match, and only
     * its time rule decides whether the phone is silenced and a message is scheduled.
     */
    private Group checkGroupBlock(String strNumber, String strCallerId) {
	Group group = null;

	SharedPreferences prefs = getApplicationContext()
		.getSharedPreferences("blocker_preference",
			Context.MODE_MULTI_PROCESS);
	SharedPreferences.Editor mEditor = prefs.edit();

	App app = App.getInstance();
	GroupManager groupManager = app.getGroupManager();
	ArrayList<Group> groups = groupManager.getEnabledGroups();
	if (groups == null || groups.size() == 0) {
	    mEditor.putBoolean("mGroupIsIncoming", false);
	    mEditor.apply();
	    return null;
	}

	// Block modes: 0 off, 1 hang up, 2 voicemail, 3 sms reply.
	// Time rules: 0 anytime, 1 within time rule, 2 out of time rule.
	group = groupManager.findMatchingGroup(strNumber, groups);
	// Matching uses only the number; the caller id appears only in the log entry.
	if (group == null) {
	    mEditor.putBoolean("mGroupIsIncoming", false);
	    mEditor.apply();
	} else {

	    // A group with blocking off counts as no match
	    if (group.getCallOption() == 0) {
		mEditor.putBoolean("mGroupIsIncoming", false);
		mEditor.apply();
		return null;
	    }

	    // Source 0 acts at any time. Options work as in the profile check: 1 queues 902, 2 queues
	    // 901, and 3 only logs.
	    if (group.getBlockSource() == 0) {
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
			AudioManager.VIBRATE_SETTING_OFF);
		mEditor.putBoolean("mRingChanged", true);
		switch (group.getCallOption()) {
		case 1:
		    sendDelayedMessage(902);
		    saveBlockLog(
			    strNumber,
			    getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
				    + group.getName() + " "
				    + getString(com.telledex.punchback.resources.StringIds.modeHangup),
			    strCallerId);
		    mEditor.putBoolean("mGroupIsIncoming", false);
		    break;
		case 2:
		    sendDelayedMessage(901);
		    saveBlockLog(
			    strNumber,
			    getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
				    + group.getName() + " "
				    + getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail),
			    strCallerId);
		    mEditor.putBoolean("mGroupIsIncoming", false);
		    break;
		case 3:
		    mEditor.putBoolean("mGroupIsIncoming", false);
		    saveBlockLog(
			    strNumber,
			    getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
				    + group.getName() + " "
				    + getString(com.telledex.punchback.resources.StringIds.modeSmsReply),
			    strCallerId);
		    break;
		}
		mEditor.apply();
	    } else if (group.getBlockSource() == 1) { // timebased
		// rule,
		boolean blockTimePeriod = CalendarBlocker.isBlockedByCalendar(group, this);
		// Source 1 acts only inside the calendar window; otherwise the group is returned without
		// silencing or queuing anything.
		if (blockTimePeriod) {
		    audioManager
			    .setRingerMode(AudioManager.RINGER_MODE_SILENT);
		    audioManager.setVibrateSetting(
			    AudioManager.VIBRATE_TYPE_RINGER,
			    AudioManager.VIBRATE_SETTING_OFF);
		    mEditor.putBoolean("mRingChanged", true);
		    switch (group.getCallOption()) {
		    case 1:
			sendDelayedMessage(902);
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
					+ group.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeHangup)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				strCallerId);
			mEditor.putBoolean("mGroupIsIncoming",
				false);
			break;
		    case 2:
			sendDelayedMessage(901);
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
					+ group.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				strCallerId);
			mEditor.putBoolean("mGroupIsIncoming",
				false);
			break;
		    case 3:
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
					+ group.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeSmsReply)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.withinTimeRule),
				strCallerId);
			mEditor.putBoolean("mGroupIsIncoming",
				false);
			break;
		    }
		    mEditor.apply();
		}
	    } else if (group.getBlockSource() == 2) { // OUT OF
		// TIME
		// RULE
		// CASE
		boolean blockTimePeriod = CalendarBlocker.isBlockedByCalendar(group, this);
		// Source 2 acts only outside the calendar window.
		if (!blockTimePeriod) {
		    audioManager
			    .setRingerMode(AudioManager.RINGER_MODE_SILENT);
		    audioManager.setVibrateSetting(
			    AudioManager.VIBRATE_TYPE_RINGER,
			    AudioManager.VIBRATE_SETTING_OFF);
		    mEditor.putBoolean("mRingChanged", true);
		    switch (group.getCallOption()) {
		    case 1:
			sendDelayedMessage(902);

			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
					+ group.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeHangup)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				strCallerId);
			mEditor.putBoolean("mGroupIsIncoming",
				false);
			break;
		    case 2:
			sendDelayedMessage(901);
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
					+ group.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeNoVoicemail)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				strCallerId);
			mEditor.putBoolean("mGroupIsIncoming",
				false);
			break;
		    case 3:
			saveBlockLog(
				strNumber,
				getString(com.telledex.punchback.resources.StringIds.groupBlocked) + " "
					+ group.getName() + " "
					+ getString(com.telledex.punchback.resources.StringIds.modeSmsReply)
					+ " "
					+ getString(com.telledex.punchback.resources.StringIds.outsideTimeRule),
				strCallerId);
			mEditor.putBoolean("mGroupIsIncoming",
				false);
			break;
		    }
		    mEditor.apply();
		}
	    }
	}
	return group;
    }

    // Sends a long press of the headset hook followed by its release
    static void sendHeadsetHookLongPress(Context context) {
	long currentTimeMillis = System.currentTimeMillis();
	Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
	// The down event's down time is now and its event time one millisecond later, and it carries
	// FLAG_LONG_PRESS. The up event uses the short constructor without times.
	downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
		currentTimeMillis, 1L + currentTimeMillis,
		KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0, 0, 0,
		0, KeyEvent.FLAG_LONG_PRESS));
	context.sendOrderedBroadcast(downIntent,
		"android.permission.CALL_PRIVILEGED");
	Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
	upIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
		KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
	context.sendOrderedBroadcast(upIntent,
		"android.permission.CALL_PRIVILEGED");
    }
}
