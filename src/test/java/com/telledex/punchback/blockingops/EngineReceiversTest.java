/*
 * Tests the blocking engine's receivers by sending the broadcasts the system would send. These are
 * an ordered outgoing-call broadcast, the calculator's equal broadcast, a widget click, ordered
 * SMS-received broadcasts and phone-state changes. Each test seeds the blacklist through
 * BlockerDatabase, which setUp opens and tearDown closes, and most tests mark PunchBackService as
 * running first. Results are read from the drop log, started activities and services, the shadow
 * SMS manager, content resolver inserts and a local SMTP server.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.telledex.punchback.R;
import com.telledex.punchback.instruction.GuideDeviceIssueWnd;
import com.telledex.punchback.main.MainWnd;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.setup.ConfigurationMsgBlocking;
import com.telledex.punchback.sms.PrivateBoxTest;
import com.telledex.punchback.sms.SmsDatabase;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Collections;

/** The engine's receivers, each reached through the broadcast the system sends it. */
@RunWith(RobolectricTestRunner.class)
public class EngineReceiversTest {
    // An SMS from +31641600986 saying "How are you?"
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    private Context context;
    private BlockerDatabase database;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        database = new BlockerDatabase(context);
        database.open();
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Makes the shadow ActivityManager report PunchBackService as the only running service. The
     * blocking tests set this before sending their broadcast.
     */
    private void markServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, PunchBackService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    /**
     * Formats the first row from getDropLogs as number, colon and drop mode, for example "5551234:
     * outgoing call blocked", or returns null when the log has no rows.
     */
    private String lastDropLog() {
        database.open();
        Cursor cursor = database.getDropLogs();
        String entry = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("number")) + ": "
                + cursor.getString(cursor.getColumnIndex("dropmode")) : null;
        cursor.close();
        return entry;
    }

    // Dials through the ordered broadcast; returns the number the call goes on with (null: cancelled).
    private String dial(String number) {
        // The final receiver of an ordered broadcast runs last and sees whatever result data the
        // earlier receivers left. The initial data is the dialed number, so an unchanged number
        // means the call proceeds and null means it was cancelled. The sentinel stays only if the
        // final receiver never ran.
        final String[] result = {"not delivered"};
        Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        // Ordered broadcasts are delivered on the main looper, so it is idled before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void masterPasswordOpensTheStartAndBlockedOutgoingCallIsCancelled() {
        // This number is cancelled and instead opens MainWnd with start_from set to the
        // outgoing-call receiver, and exactly one activity is started.
        assertNull(dial("123456"));
        Intent started = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(MainWnd.class.getName(), started.getComponent().getClassName());
        assertEquals("outgoingcall_receiver", started.getStringExtra("start_from"));
        assertNull(shadowOf((Application) context).getNextStartedActivity());

        // The blacklisted number is cancelled once the service reads as running, and it leaves a
        // drop-log row. A number not in the list passes through unchanged.
        database.insertBlacklistEntry("5551234", "Spam", null, 1, 0, 0, 0, 0, 1, null, null, 0);
        markServiceRunning();
        assertNull(dial("5551234"));
        assertEquals("5551234: outgoing call blocked", lastDropLog());
        assertEquals("5550000", dial("5550000"));
    }

    @Test
    public void calculatorPasswordOpensTheStartAndPasswordOneStartsTheService() {
        // With the stored password 4321, an equal result of exactly 4321 opens MainWnd. The same
        // digits followed by 1, giving 43211, start PunchBackService instead.
        context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                .putString("blockerpassword", "4321").commit();
        context.sendBroadcast(new Intent("a0softus.calculator.equal").putExtra("equal", "4321"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainWnd.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        context.sendBroadcast(new Intent("a0softus.calculator.equal").putExtra("equal", "43211"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PunchBackService.class.getName(),
                shadowOf((Application) context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void widgetButtonStartsTheService() {
        // The widget is rendered from its layout, and clicking its button must start
        // PunchBackService with fromwidget set to true.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(BlockerWidget.class, LayoutRes.blocker_widget);
        View widget = shadowOf(manager).getViewFor(id);
        widget.findViewById(IdRes.widget_button).performClick();
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(PunchBackService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("fromwidget", false));
    }

    /** Sends a text as the phone does; returns whether the messaging app after the blocker got it. */
    private boolean receiveSms(byte[] pdu) {
        // This receiver registers at priority -1000, so it runs after higher-priority receivers.
        // It is reached only if none of them aborts the ordered broadcast, so delivered tells
        // whether the text got through.
        final boolean[] delivered = {false};
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        filter.setPriority(-1000);
        BroadcastReceiver messagingApp = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                delivered[0] = true;
            }
        };
        context.registerReceiver(messagingApp, filter);
        // The pdus array and the 3gpp format match the extras the platform puts into SMS_RECEIVED
        // intents.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp");
        context.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        context.unregisterReceiver(messagingApp);
        return delivered[0];
    }

    private static String lastSentSms() {
        // Joins the parts of the last multipart text the shadow SmsManager recorded, giving for
        // example "5550106: Not now".
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        return sent.getDestinationAddress() + ": " + String.join("", sent.getParts());
    }

    /** Opens Settings → Message Blocking and sets its rows as the user types them. */
    private void messageSettings(String... keysAndValues) {
        ConfigurationMsgBlocking screen = Robolectric.buildActivity(ConfigurationMsgBlocking.class).setup().get();
        // Arguments come as key and value pairs. A check-box row takes the value parsed as a
        // boolean, and any other row is set as text through its preference, just as the screen
        // would store it.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Preference row = screen.findPreference(keysAndValues[i]);
            if (row instanceof CheckBoxPreference) {
                ((CheckBoxPreference) row).setChecked(Boolean.parseBoolean(keysAndValues[i + 1]));
            } else {
                ((EditTextPreference) row).setText(keysAndValues[i + 1]);
            }
        }
    }

    @Test
    public void incomingSmsFromBlockedNumberIsHeldBack() {
        // The entry's fifth argument is 1. The hex PDU is turned into bytes, and the text must not
        // reach the later receiver while a drop-log row for the sender appears.
        database.insertBlacklistEntry("+31641600986", "Spam", null, 1, 1, 0, 0, 0, 0, null, null, 0);
        markServiceRunning();
        assertFalse(receiveSms(new java.math.BigInteger(PDU, 16).toByteArray()));
        assertTrue(lastDropLog().startsWith("+31641600986: "));
    }

    @Test
    public void blockAndSaveKeepsTheTextInTheHistoryToRestore() {
        // With mode 2 the text is held back and logged with a "Saved SMS:" prefix. Context item 8
        // restores it as a content-resolver insert whose body is the bare text. Tapping the row
        // passes the logged text to the editor.
        database.insertBlacklistEntry("5550102", "Pest", null, 0, 2, 0, 0, 0, 0, null, null, 0);
        markServiceRunning();
        assertFalse(receiveSms(PrivateBoxTest.deliverPdu("5550102", "call me later")));
        assertEquals("5550102: Saved SMS:call me later", lastDropLog());
        DropLogDisplay history = Robolectric.buildActivity(DropLogDisplay.class,
                new Intent(context, DropLogDisplay.class).putExtra("iscall", false)).setup().get();
        history.onContextItemSelected(new RoboMenuItem(8) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        ContentValues restored = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("call me later", restored.getAsString("body"));
        shadowOf(history.getListView()).performItemClick(0);
        assertEquals("Saved SMS:call me later", shadowOf(history).getNextStartedActivity().getStringExtra("passmsg"));
    }

    @Test
    public void privateBoxModeMovesTheMessageIntoThePrivateBox() {
        // With mode 3 the text is kept from the later receiver and stored as one row in
        // SmsDatabase's conversation for the sender.
        database.insertBlacklistEntry("5550159", "Secret", null, 0, 3, 0, 0, 0, 0, null, null, 0);
        markServiceRunning();
        assertFalse(receiveSms(PrivateBoxTest.deliverPdu("5550159", "see you")));
        Cursor box = new SmsDatabase(context).queryConversation("5550159");
        assertEquals(1, box.getCount());
        box.moveToFirst();
        assertEquals("see you", box.getString(box.getColumnIndex("msg_text")));
        box.close();
    }

    @Test
    public void forwardSendsTheTextOnAndBlockAndReplyAnswersTheSender() {
        // Mode 5 lets the text through and resends it to the entry's forwarding number. Mode 6
        // stops the text, logs it and answers the sender with the reply text set in the message
        // settings.
        database.insertBlacklistEntry("5550105", "Kid", null, 0, 5, 0, 0, 0, 0, "5550999", null, 0);
        database.insertBlacklistEntry("5550106", "Pest", null, 0, 6, 0, 0, 0, 0, null, null, 0);
        messageSettings("rsp_sms_text", "Not now");
        markServiceRunning();
        assertTrue(receiveSms(PrivateBoxTest.deliverPdu("5550105", "pick me up")));
        assertEquals("5550999: pick me up", lastSentSms());

        assertFalse(receiveSms(PrivateBoxTest.deliverPdu("5550106", "buy now")));
        assertTrue(lastDropLog().startsWith("5550106: "));
        assertEquals("5550106: Not now", lastSentSms());
    }

    @Test
    public void forwardByEmailMailsTheTextFromTheSettingsAccount() throws Exception {
        GreenMail mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mailServer.start();
        try {
            mailServer.setUser("phone@example.com", "phone@example.com", "secret");
            messageSettings("fwder_email_address", "phone@example.com", "fwder_email_password", "secret",
                    "fwder_email_server", "127.0.0.1:" + mailServer.getSmtp().getPort());
            database.insertBlacklistEntry("5550107", "Boss", null, 0, 7, 0, 0, 0, 0, null, "me@example.com", 0);
            markServiceRunning();
            assertFalse(receiveSms(PrivateBoxTest.deliverPdu("5550107", "come in early")));
            assertTrue(lastDropLog().startsWith("5550107: "));
            // waitForIncomingEmail allows up to 10000 ms for one message before the test fails.
            assertTrue(mailServer.waitForIncomingEmail(10000, 1));
            MimeMessage mail = mailServer.getReceivedMessages()[0];
            assertEquals("me@example.com", mail.getAllRecipients()[0].toString());
            // The subject names the sender's number, and the body is the text unchanged.
            assertEquals("Message from 5550107", mail.getSubject());
            assertEquals("come in early", GreenMailUtil.getBody(mail));
        } finally {
            mailServer.stop();
        }
    }

    @Test
    public void unknownSenderIsBlockedAndAnsweredAsTheSettingsSay() {
        // The guide's "Unknown messages" answer, then the reply rows of the settings
        GuideDeviceIssueWnd guide = Robolectric.buildActivity(GuideDeviceIssueWnd.class).setup().get();
        // Answering guide item 2 with the negative button is expected to switch on blocking of
        // unlisted senders. This sender was never inserted, yet it is blocked, logged and answered
        // with the configured reply.
        shadowOf((ListView) guide.findViewById(R.id.itemList)).performItemClick(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        messageSettings("rsp_blocked_sms", "true", "rsp_sms_text", "Who is this?");
        markServiceRunning();
        assertFalse(receiveSms(PrivateBoxTest.deliverPdu("5550100", "hello")));
        assertEquals("5550100: Unknown sender message", lastDropLog());
        assertEquals("5550100: Who is this?", lastSentSms());
    }

    @Test
    public void failSafeModeBlocksAndLogsThroughTheIntentService() {
        database.insertBlacklistEntry("5551234", "Spam", null, 1, 0, 0, 0, 0, 0, null, null, 0);
        // With fail_safe and manualstarted set, each phone-state broadcast is forwarded as a start
        // of PunchBackIntentService. The shadow only records that start, so the test calls
        // onHandleIntent itself.
        context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("fail_safe", true).putBoolean("manualstarted", true).commit();
        PunchBackIntentService service = Robolectric.buildIntentService(PunchBackIntentService.class).create().get();
        // Ringing followed by idle replays one call, and after both states the drop log holds the
        // caller.
        for (String state : new String[] {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
            context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent forwarded = shadowOf((Application) context).getNextStartedService();
            assertEquals(PunchBackIntentService.class.getName(), forwarded.getComponent().getClassName());
            service.onHandleIntent(forwarded);
        }
        assertTrue(lastDropLog().startsWith("5551234: "));
        // A broadcast without a state is passed on and ignored.
        service.onHandleIntent(new Intent().putExtra("number", "5551234"));
    }

    @Test
    public void blockAllCallsKeepsACallerBlacklistedWithTheAlertSoundBlocked() {
        // With call mode 5 and block_all_call on, handling a single ringing state must set
        // mCallBlocked in the shared preferences.
        database.insertBlacklistEntry("5551234", "Prank", null, 5, 0, 0, 0, 0, 0, null, null, 0);
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        prefs.edit().putBoolean("fail_safe", true).putBoolean("manualstarted", true).putBoolean("block_all_call", true).commit();
        PunchBackIntentService service = Robolectric.buildIntentService(PunchBackIntentService.class).create().get();
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        shadowOf(Looper.getMainLooper()).idle();
        service.onHandleIntent(shadowOf((Application) context).getNextStartedService());
        assertTrue(prefs.getBoolean("mCallBlocked", false));
    }
}
