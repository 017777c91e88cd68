/*
 * Reacts to phone call state changes for PunchBackService, using the service's fields as per-call
 * state shared across callbacks. On ringing it decides whether the call is blocked and how the
 * ringer is set, using do-not-disturb, block-all, contacts, the allow list, and the block list,
 * profile and group checks. On off-hook it may switch on the speakerphone and send pending handler
 * messages. On idle it restores audio, erases the log, records private calls, sends auto replies,
 * may show the after-call popup, clears per-call state and starts CallEndThread2, so idle relies
 * on what ringing stored.
 */
package com.telledex.punchback.blockingops;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;

final class CallStateListener2 extends PhoneStateListener {
    CallStateListener2(final PunchBackService punchbackService,
            final SharedPreferences sharedpreferences) {
        this.service = punchbackService;
        preferences = sharedpreferences;
    }

    /**
     * state uses TelephonyManager's values: 1 is ringing, 2 is off-hook and 0 is idle. Any other
     * value does nothing.
     */
    public final void onCallStateChanged(int state, String incomingNumber) {
        // The first callback after idle takes a snapshot of the ringer mode and the ring stream
        // volume (stream 2 is the ring stream) so later steps can restore them. Clearing idle
        // stops the snapshot being taken again until the idle case sets idle to true.
        if (this.service.idle) {
            this.service.savedRingerMode = this.service.audioManager.getRingerMode();
            this.service.savedRingVolume = this.service.audioManager.getStreamVolume(2);
            this.service.idle = false;
        }
        switch (state) {
            case 1: {
                boolean forceBlock = false;
                // forceBlock is true when do-not-disturb is on and active, or, just below, when
                // block-all is active. It overrides the allow list and the contact check, so such
                // calls still go through the blocking checks.
                if (preferences.getBoolean("disturbon", false)) {
                    if (this.service.disturbActive) {
                        forceBlock = true;
                    }
                }
                // When nothing forces blocking and forceRingerNormal is on, a silent or vibrate
                // ringer is switched to normal so the call can ring. ringerChanged records that
                // the saved mode must be put back later, either below if the call is blocked or in
                // the idle case.
                if (!forceBlock && this.service.forceRingerNormal && (this.service.savedRingerMode == AudioManager.RINGER_MODE_SILENT || this.service.savedRingerMode == AudioManager.RINGER_MODE_VIBRATE)) {
                    this.service.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    this.service.ringerChanged = true;
                }
                // Lookups use the number without separators. The raw incomingNumber is what gets
                // stored as savedCallerId.
                String number = PhoneNumberUtils.stripSeparators(incomingNumber);
                // A non-null callerName is treated below as the caller being a contact.
                String callerName = com.telledex.punchback.contacts.CallBlockUtils.lookupCallerName(number, this.service);

                boolean contactAllowed = false;
                // Block-all from the allow list database also forces blocking, but it is only
                // checked when do-not-disturb has not already forced it.
                if (!forceBlock) {
                    forceBlock = this.service.allowListDb.hasWildcardBlock();
                }

                // contactAllowed lets a caller with a contact name skip the blocking checks. It
                // holds only when allowContacts is on and nothing forces blocking. knownContact
                // keeps the after-call popup from showing for this call.
                if (this.service.allowContacts && callerName != null && !forceBlock) {
                    contactAllowed = true;
                    this.service.knownContact = true;
                    //turn off silent mode if we had turn silent mode on
                    if (!this.service.keepContactsSilent && this.service.idle) {
                        if (this.service.ringerChanged && (this.service.savedRingerMode == AudioManager.RINGER_MODE_SILENT || this.service.savedRingerMode == AudioManager.RINGER_MODE_VIBRATE)) {
                            this.service.audioManager.setRingerMode(this.service.savedRingerMode);
                            this.service.ringerChanged = false;
                        }
                    }
                }
                this.service.idle = false;

                this.service.offhookMessagePending = false;

                // While already off-hook on another call, with ringing during a call disallowed,
                // the new call stops here. incomingCall, savedCallerId and the blocking state stay
                // as they are, and the allow list database is never opened.
                if (this.service.offhook && !this.service.allowRingWhileOffhook) {
                    return;
                }

                this.service.incomingCall = true;

                // A null number is stored as "no number". "0" or any number of at most two
                // characters, such as "12", is stored as "Invalid". Lookups still use the stripped
                // number.
                if (incomingNumber == null) {
                    incomingNumber = "no number";
                } else if (incomingNumber.compareTo("0") == 0 || incomingNumber.length() <= 2) {
                    incomingNumber = "Invalid";
                }
                PunchBackService.savedCallerId = incomingNumber;
                // callBlocked starts false on each ring, and only a hit in the checks below sets
                // it.
                this.service.callBlocked = false;

                // The database is opened before the allow list lookup and closed at the end of
                // this case on every path past this point.
                this.service.allowListDb.open();

                // A non-null cursor means an allow list entry matched. It is read later for its
                // unmute and volume columns and is closed before the database.
                Cursor cursor = service.allowListDb.findWhitelistMatch(number, callerName, true, null);
                if (cursor != null) {
                    this.service.allowedCaller = true;
                }

                // A number that PhoneNumberUtils.compare matches to lastRejectedNumber also counts
                // as allowed, unless that stored value is "000000". This match does not set
                // cursor, so the blocking checks below still run. It only changes the ringer
                // restore just below and the after-call popup at idle.
                if (this.service.lastRejectedNumber != null) {
                    if (this.service.lastRejectedNumber.compareTo("000000")!=0) {
                        if (PhoneNumberUtils.compare(number, this.service.lastRejectedNumber)){
                            this.service.allowedCaller=true;
                        }
                    }
                }


                // When the caller is neither allowed nor a contact, or blocking is forced, the
                // earlier switch to a normal ringer is undone. A blocked call then does not ring
                // on a phone that was set to silent or vibrate.
                if ((!this.service.allowedCaller && !contactAllowed) || forceBlock) {
                    if ((this.service.savedRingerMode == AudioManager.RINGER_MODE_SILENT || this.service.savedRingerMode == AudioManager.RINGER_MODE_VIBRATE) && this.service.ringerChanged) {
                        this.service.audioManager.setRingerMode(this.service.savedRingerMode);
                        this.service.ringerChanged = false;
                    }
                }

                // The three letters of blockingOrder give the check order: b is the block list, p
                // the profile rule, g the group rule. The first hit blocks the call and skips the
                // rest. Any other value falls back to the "bpg" order. This branch also runs for
                // allowed callers whenever forceBlock forces blocking.
                if ((cursor == null && !contactAllowed) || forceBlock) {
                    // Each order stores any matching profile or group rule in currentProfileRule
                    // or currentGroupRule, and the idle case reads them to erase the log and send
                    // auto replies. For example, with "pbg" a profile match sets
                    // currentProfileRule and callBlocked, and neither the block list nor the group
                    // check is consulted.
                    if (this.service.blockingOrder.compareTo("bpg") == 0) {
                        if (!this.service.serviceSRCheckBlockList(number, callerName)) {
                            this.service.currentProfileRule = this.service.serviceSRCheckBlockProfile(number, callerName);
                            if (this.service.currentProfileRule == null) {
                                this.service.currentGroupRule = this.service.serviceSRCheckBlockGroup(number, callerName);
                                if (this.service.currentGroupRule == null) {
                                    this.service.callBlocked = false;
                                } else {
                                    this.service.callBlocked = true;
                                }
                            } else {
                                this.service.callBlocked = true;
                            }
                        } else {
                            this.service.callBlocked = true;
                        }
                    } else if (this.service.blockingOrder.compareTo("bgp") == 0) {
                        if (!this.service.serviceSRCheckBlockList(number, callerName)) {
                            this.service.currentGroupRule = this.service.serviceSRCheckBlockGroup(number, callerName);
                            if (this.service.currentGroupRule == null) {
                                this.service.currentProfileRule = this.service.serviceSRCheckBlockProfile(number, callerName);
                                if (this.service.currentProfileRule == null) {
                                    this.service.callBlocked = false;
                                } else {
                                    this.service.callBlocked = true;
                                }
                            } else {
                                this.service.callBlocked = true;
                            }
                        } else {
                            this.service.callBlocked = true;
                        }

                    } else if (this.service.blockingOrder.compareTo("pbg") == 0) {
                        this.service.currentProfileRule = this.service.serviceSRCheckBlockProfile(number, callerName);
                        if (this.service.currentProfileRule == null) {
                            if (!this.service.serviceSRCheckBlockList(number, callerName)) {
                                this.service.currentGroupRule = this.service.serviceSRCheckBlockGroup(number, callerName);
                                if (this.service.currentGroupRule == null) {
                                    this.service.callBlocked = false;
                                } else {
                                    this.service.callBlocked = true;
                                }
                            } else {
                                this.service.callBlocked = true;
                            }


                        } else {
                            this.service.callBlocked = true;
                        }

                    } else if (this.service.blockingOrder.compareTo("pgb") == 0) {
                        this.service.currentProfileRule = this.service.serviceSRCheckBlockProfile(number, callerName);
                        if (this.service.currentProfileRule == null) {

                            this.service.currentGroupRule = this.service.serviceSRCheckBlockGroup(number, callerName);
                            if (this.service.currentGroupRule == null) {
                                if (!this.service.serviceSRCheckBlockList(number, callerName))
                                    this.service.callBlocked = false;
                                else
                                    this.service.callBlocked = true;

                            } else {
                                this.service.callBlocked = true;
                            }
                        } else {
                            this.service.callBlocked = true;
                        }

                    } else if (this.service.blockingOrder.compareTo("gpb") == 0) {
                        this.service.currentGroupRule = this.service.serviceSRCheckBlockGroup(number, callerName);
                        if (this.service.currentGroupRule == null) {
                            this.service.currentProfileRule = this.service.serviceSRCheckBlockProfile(number, callerName);
                            if (this.service.currentProfileRule == null) {
                                if (!this.service.serviceSRCheckBlockList(number, callerName))
                                    this.service.callBlocked = false;
                                else
                                    this.service.callBlocked = true;

                            } else {
                                this.service.callBlocked = true;
                            }
                        } else {
                            this.service.callBlocked = true;
                        }

                    } else if (this.service.blockingOrder.compareTo("gbp") == 0) {
                        this.service.currentGroupRule = this.service.serviceSRCheckBlockGroup(number, callerName);
                        if (this.service.currentGroupRule == null) {
                            if (!this.service.serviceSRCheckBlockList(number, callerName)) {
                                this.service.currentProfileRule = this.service.serviceSRCheckBlockProfile(number, callerName);
                                if (this.service.currentProfileRule == null) {
                                    this.service.callBlocked = false;
                                } else {
                                    this.service.callBlocked = true;
                                }
                            } else {
                                this.service.callBlocked = true;
                            }
                        } else {
                            this.service.callBlocked = true;
                        }

                    } else {
                        if (!this.service.serviceSRCheckBlockList(number, callerName)) {
                            this.service.currentProfileRule = this.service.serviceSRCheckBlockProfile(number, callerName);
                            if (this.service.currentProfileRule == null) {
                                this.service.currentGroupRule = this.service.serviceSRCheckBlockGroup(number, callerName);
                                if (this.service.currentGroupRule == null) {
                                    this.service.callBlocked = false;
                                } else {
                                    this.service.callBlocked = true;
                                }
                            } else {
                                this.service.callBlocked = true;
                            }
                        } else {
                            this.service.callBlocked = true;
                        }
                    }

                } else if (cursor != null) {
                    int unmuteColumn = cursor.getColumnIndex("unmute");
                    int volumeColumn = cursor.getColumnIndex("volumelevel");
                    if (cursor.getInt(unmuteColumn) == 1) {
                        int volume = cursor.getInt(volumeColumn);
                        if (volume == 0) {
                            volume = this.service.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                        }
                        // ringerChanged makes the idle branch reapply the saved ringer mode.
                        this.service.audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                        this.service.ringerChanged = true;
                    } else {
                        // Without unmute, a phone saved in silent or vibrate is put into silent,
                        // which also turns vibrate into silent. ringerChanged lets the idle case
                        // restore the saved mode.
                        if (this.service.savedRingerMode == AudioManager.RINGER_MODE_SILENT || this.service.savedRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                            this.service.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            this.service.ringerChanged = true;
                        }
                    }
                }
                if (cursor != null){
                    cursor.close();
                }

                // Closing here pairs with the open above on both the blocking path and the allow
                // list path.
                this.service.allowListDb.close();

            }

            break;

            case 2:
                this.service.idle = false;
                // Only the first off-hook callback of a call sets up the speakerphone. An answered
                // incoming call with autoSpeakerphone or handsFree on starts refreshTask on its
                // own thread and then turns the speakerphone on. offhook stays true until idle, so
                // repeated off-hook callbacks skip this.
                if (!this.service.offhook) {
                    this.service.offhook = true;
                    if (this.service.incomingCall && (this.service.autoSpeakerphone || this.service.handsFree)) {
                        (new Thread(this.service.refreshTask)).start();
                        this.service.audioManager.setSpeakerphoneOn(true);
                    }
                }

                // A pending off-hook message is sent once as message 802 and the flag is cleared.
                // Any queued message 801 is dropped.
                if (this.service.offhookMessagePending) {
                    this.service.handler.sendEmptyMessage(802);
                    this.service.offhookMessagePending = false;
                }
                this.service.handler.removeMessages(801);
                break;

            case 0:
                this.service.idle = true;
                // Mode 4 is Context.MODE_MULTI_PROCESS. This file supplies the conversation,
                // keep_phone_log, erase_number and after_call_popup settings read below.
                SharedPreferences sharedpreferences1 = this.service.getApplicationContext()
                        .getSharedPreferences("blocker_preference", 4);
                // The name is looked up before savedCallerId can be replaced by a stored private
                // number below, so the popup gets the name for the number that actually called.
                String savedCallerName = com.telledex.punchback.contacts.CallBlockUtils.lookupCallerName(PunchBackService.savedCallerId, this.service);
                // Restores the ringer mode snapshot taken at the first callback after idle, which
                // undoes any change made while ringing.
                if (this.service.ringerChanged) {
                    this.service.audioManager.setRingerMode(this.service.savedRingerMode);
                    this.service.ringerChanged = false;
                }
                if (this.service.airplaneModeEnabled && this.service.airplaneModeOn) {
                    this.service.turnOffAirplaneMode();
                    this.service.onAirplaneModeRestored();
                }
                this.service.offhookMessagePending = false;
                this.service.offhook = false;
                // The service's call and ring state is reset before the per-call fields are read
                // below. callBlocked, the rules, allowedCaller and knownContact are still used
                // after this point.
                this.service.resetCallState();
                this.service.resetRingState();
                if (this.service.mediaPlayer != null) {
                    this.service.mediaPlayer.release();
                }

                this.service.audioManager.setSpeakerphoneOn(false);

                boolean privateEnabled = false;
                String currentDate = null;
                boolean privateNumber = false;
                int newMessageCount = 0;
                // privateNumber means the caller matched a stored private number, and privateEnabled
                // means that entry is enabled. A match replaces savedCallerId with the stored
                // privatenumber value.
                if (PunchBackService.savedCallerId != null) {
                    service.privateNumberDb.open();
                    Cursor privateEntry = service.privateNumberDb.findPrivateListEntry(PunchBackService.savedCallerId, true);
                    if (privateEntry != null && privateEntry.getCount() > 0) {
                        PunchBackService.savedCallerId = privateEntry.getString(privateEntry.getColumnIndex("privatenumber"));
                        newMessageCount = privateEntry.getInt(privateEntry.getColumnIndex("inboxnewmsg"));
                        privateNumber = true;
                        privateEnabled = privateEntry.getInt(privateEntry.getColumnIndex("enabled")) == 1;
                        privateEntry.close();
                    }
                    service.privateNumberDb.close();
                }

                //Erase this call log
                Message message = this.service.handler.obtainMessage();
                Bundle bundle = new Bundle();
                // A blocked call has its log entry erased when eraseCallLog is on or the matched
                // group or profile rule asks for it. Message 800, carrying the number, is posted
                // after eraseCallLogDelay. The same message and bundle serve each path below, and
                // at most one path sends them.
                if (this.service.callBlocked && (this.service.eraseCallLog || this.service.currentGroupRule != null && this.service.currentGroupRule.isEraseCallLog() || this.service.currentProfileRule != null && this.service.currentProfileRule.getEraseCallLog())) {
                    if (PunchBackService.savedCallerId != null) {
                        bundle.putString("phonenumber", PunchBackService.savedCallerId);
                        message.setData(bundle);
                        message.what = 800;
                        this.service.handler.sendMessageDelayed(message, this.service.eraseCallLogDelay);
                    }

                } else {
                    // An enabled private number records the call as a conversation message, the
                    // default, or as an inbox message. Its log entry is then erased unless
                    // keep_phone_log is true. A disabled private entry goes to the erase_number
                    // branch instead.
                    if (privateNumber && privateEnabled) {
                        currentDate = com.telledex.punchback.contacts.CallBlockUtils.getCurrentDate();
                        this.service.privateNumberDb.open();
                        long l = System.currentTimeMillis();
                        if (sharedpreferences1.getBoolean("conversation", true)) {
                            this.service.privateNumberDb.addConversationMessage(PunchBackService.savedCallerId, "private", l, "private incoming call", 1, 0,
                                    newMessageCount);
                        } else {
                            this.service.privateNumberDb.addInboxMessage(PunchBackService.savedCallerId, "private", currentDate, "private incoming call", "notused", 0);
                        }
                        this.service.privateNumberDb.close();
                        if (!sharedpreferences1.getBoolean("keep_phone_log", false)) {
                            bundle.putString("phonenumber", PunchBackService.savedCallerId);
                            message.setData(bundle);
                            message.what = 800;
                            this.service.handler.sendMessageDelayed(message, this.service.eraseCallLogDelay);
                        }
                    } else {
                        // Otherwise, the number stored under erase_number, not the caller's
                        // number, is erased when eraseCallLog is on.
                        String s4 = sharedpreferences1.getString("erase_number", null);
                        if (s4 != null) {
                            if (this.service.eraseCallLog) {
                                bundle.putString("phonenumber", s4);
                                message.setData(bundle);
                                message.what = 800;
                                this.service.handler.sendMessageDelayed(message, this.service.eraseCallLogDelay);
                            }
                        }

                    }
                }

                // One auto reply at most is sent per call, in this order: the group rule's
                // response if a group matched, else the profile rule's reply, else the
                // service-wide message for any other blocked call when it is not blank. A matched
                // rule with replies turned off sends nothing and does not fall through.
                if (this.service.currentGroupRule != null){
                    if (this.service.currentGroupRule.isResponseEnabled()){
                        String msg = this.service.currentGroupRule.getResponseMessage();
                        com.telledex.punchback.contacts.CallBlockUtils.sendAutoReply(PunchBackService.savedCallerId, msg);
                    }
                }
                else if (this.service.currentProfileRule != null){
                    if (this.service.currentProfileRule.isAutoReplyEnabled()){
                        String msg = this.service.currentProfileRule.getAutoReplyMessage();
                        com.telledex.punchback.contacts.CallBlockUtils.sendAutoReply(PunchBackService.savedCallerId, msg);
                    }
                }
                else if (this.service.callBlocked){
                    if (this.service.autoReplyEnabled){
                        if (this.service.autoReplyMessage != null && this.service.autoReplyMessage.trim().length() > 0) {
                            com.telledex.punchback.contacts.CallBlockUtils.sendAutoReply(PunchBackService.savedCallerId, this.service.autoReplyMessage);
                        }
                    }
                }


                // Read at each call, so the popup's "Don't show this again" applies from the next call.
                this.service.afterCallPopupEnabled = sharedpreferences1.getBoolean("after_call_popup", true);
                //See if we need to show the after-call popup
                if (!this.service.callBlocked && this.service.afterCallPopupEnabled && this.service.incomingCall && !this.service.allowedCaller && !privateNumber && !this.service.knownContact) {
                    Intent intent = new Intent(this.service, com.telledex.punchback.blockingops.AfterCallPopUpWnd.class);
                    intent.putExtra("number", PunchBackService.savedCallerId);
                    intent.putExtra("callerid", savedCallerName);
                    intent.setFlags(0x10000000); // Intent.FLAG_ACTIVITY_NEW_TASK
                    this.service.startActivity(intent);

                }

                // Per-call fields and the group and profile caches are cleared so the next call
                // starts fresh. callBlocked is kept until the block below has read it.
                this.service.incomingCall = false;
                PunchBackService.savedCallerId = null;
                this.service.resetGroupState();
                PunchBackService.resetGroupCache();
                this.service.currentGroupRule = null;
                this.service.resetProfileState();
                PunchBackService.resetProfileCache();
                this.service.currentProfileRule = null;
                this.service.allowedCaller = false;
                this.service.knownContact = false;

                // After a blocked call, any queued message 803 is replaced by one posted 2000 ms
                // later, so blocked calls that end close together leave only one pending.
                if (this.service.callBlocked) {
                    this.service.handler.removeMessages(803);
                    this.service.handler.sendEmptyMessageDelayed(803, 2000L);
                    this.service.callBlocked = false;
                }

                // If a fake headset plug is in effect, an unplug broadcast with state 0 is sent
                // and the service is told, so the fake headset does not outlast the call.
                if (this.service.fakeHeadsetEnabled) {
                    if (this.service.fakeHeadsetPlugged) {
                        Intent intent = new Intent("android.intent.action.HEADSET_PLUG");
                        intent.putExtra("state", 0);
                        intent.putExtra("name", "Headset");
                        intent.putExtra("mic", 1);
                        this.service.sendBroadcast(intent);
                        this.service.onHeadsetUnplugged();
                    }
                }

                this.service.handler.removeMessages(802);
                this.service.handler.removeMessages(801);

                // The unknown call check runs on its own CallEndThread2, so this callback returns
                // without waiting for it.
                if (!this.service.unknownCallCheckDisabled) {
                    Thread thread = new CallEndThread2(this);
                    thread.start();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Read only for disturbon. The idle case reads blocker_preference through its own lookup.
     */
    final SharedPreferences preferences;
    /**
     * Holds all the per-call state this listener reads and writes across callbacks. CallEndThread2
     * reaches the service through this field.
     */
    final PunchBackService service;
}
