/*
 * Runs the private SMS box end to end under Robolectric: the password gate, the calculator
 * broadcast shortcut, incoming SMS delivery into the database and home-screen widgets, composing
 * and sending, replying, deleting, emailing, and the idle timeout. Tests seed rows through
 * SmsDatabase, then open screens that read them, and drive the screens through menu items, dialogs
 * and started intents. follow builds the activity the previous one asked to start; typeIntoGate
 * answers the password dialog; item stands in for a picked menu or context item with a list
 * position. deliverPdu builds the raw message bytes carried in the SMS_RECEIVED broadcast.
 */
package com.telledex.punchback.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.blockingops.PunchBackService;
import com.telledex.punchback.smsstart.PrivateSMSBoxStart;
import com.telledex.punchback.smsstart.firsttime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivateBoxTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The same preference file that SettingsTest reads, here opened with MODE_PRIVATE.
        prefs = context.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE);
        // The tabbed box of this issue; the conversation screens have their own test.
        prefs.edit().putBoolean("conversation", false).commit();
    }

    /**
     * Unlike SettingsTest.follow, this has no null check and does not idle the looper; a missing
     * intent throws NullPointerException.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * The gate is the latest dialog holding a passwordEdit field. It is returned so a caller can
     * still check it after the press.
     */
    private static AlertDialog typeIntoGate(String password) {
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.passwordEdit)).setText(password);
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the press show its result dialog or start the next activity before the test
        // looks.
        ShadowLooper.idleMainLooper();
        return gate;
    }

    /** A menu or context item as the user picks it, on the row at position. */
    static RoboMenuItem item(int id, final ListView list, final int position) {
        // getMenuInfo is overridden so a context-item handler that reads AdapterContextMenuInfo
        // gets the row's position and id, as after a long press.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list, position, list.getItemIdAtPosition(position));
            }
        };
    }

    @Test
    public void newUserSeesFirstPageThenPasswordGateRefusesWrongAndOpensOnRight() {
        prefs.edit().putBoolean("enablepassword", true).putString("currpassword", "2468").commit();
        PrivateSMSBoxStart start = Robolectric.buildActivity(PrivateSMSBoxStart.class).setup().get();
        // No firsttimesms flag is stored here, so the first start shows the first-run page.
        firsttime page = follow(start, firsttime.class);
        page.findViewById(R.id.startButton).performClick();

        // The page's start button leads back to the start screen, which now shows the password
        // gate.
        PrivateSMSBoxStart gated = follow(page, PrivateSMSBoxStart.class);
        typeIntoGate("1111");
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wrong password", shadowOf(wrong).getTitle().toString());
        // A wrong password starts nothing; closing the message then finishes the gate.
        assertNull(shadowOf(gated).getNextStartedActivity());
        wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(gated.isFinishing());

        // A second start goes straight to the gate, with no first-run page.
        PrivateSMSBoxStart again = Robolectric.buildActivity(PrivateSMSBoxStart.class).setup().get();
        typeIntoGate("2468");
        follow(again, PrivateSMSBox.class);
        // "cl" before the password wipes the box, then opens it
        new SmsDatabase(context).addPrivateNumber("5551234", "Alice", 0, 0, 0);
        PrivateSMSBoxStart wipe = Robolectric.buildActivity(PrivateSMSBoxStart.class).setup().get();
        typeIntoGate("cl2468");
        follow(wipe, PrivateSMSBox.class);
        // Zero rows remain, although one private number was added just before the "cl" entry.
        assertEquals(0, new SmsDatabase(context).countPrivateList());
    }

    @Test
    public void calculatorCodeOpensTheBoxWithoutAskingThePassword() {
        // firsttimesms false skips the first-run page, so only the gate could stand between start
        // and box.
        prefs.edit().putBoolean("firsttimesms", false).putBoolean("enablepassword", true)
                .putString("currpassword", "2468").commit();
        // The password travels in the "equal" extra of this action; the receiver starts the start
        // screen through the application context.
        context.sendBroadcast(new Intent("a0softus.calculator.equal").putExtra("equal", "2468"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivateSMSBoxStart.class.getName(), started.getComponent().getClassName());
        // The captured intent is reused so its extras reach the start screen, which then opens the
        // box with no gate dialog.
        PrivateSMSBoxStart start = Robolectric.buildActivity(PrivateSMSBoxStart.class, started).setup().get();
        follow(start, PrivateSMSBox.class);
    }

    @Test
    public void messageFromPrivateNumberArrivesInInboxAndShowsInMessageView() throws Exception {
        // The sender is on the private list, so the message is taken into the private box.
        new SmsDatabase(context).addPrivateNumber("5551234", "Alice", 0, 0, 0);
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // Two widgets are placed so the loop below checks that every instance is updated, not only
        // one.
        int[] placed = shadowOf(widgets).createWidgets(PrivateSMSWidget.class, R.layout.private_sms_widget, 2);
        // The activity manager is made to report the blocking service as running before the
        // message arrives.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new android.content.ComponentName(context, PunchBackService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The extras are the ones the platform's SMS_RECEIVED broadcast carries: raw PDUs and
        // their format.
        sms.putExtra("pdus", new Object[] { deliverPdu("5551234", "meet at noon") });
        sms.putExtra("format", "3gpp");
        context.sendOrderedBroadcast(sms, null);
        ShadowLooper.idleMainLooper();

        // Every placed home-screen widget shows the new mail
        for (int widget : placed) {
            ImageView icon = (ImageView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_icon);
            // The icon must have been set from the new-mail drawable.
            assertEquals(R.drawable.widget_new_mail, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        SMSInBox inbox = Robolectric.buildActivity(SMSInBox.class).setup().get();
        ListView list = inbox.getListView();
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        SMSDisplay shown = follow(inbox, SMSDisplay.class);
        assertEquals("meet at noon", ((TextView) shown.findViewById(R.id.display_message)).getText().toString());
        // The caller line shows the stored name, not the number.
        assertEquals("Alice", ((TextView) shown.findViewById(R.id.display_caller_id)).getText().toString());
    }

    @Test
    public void composingAndSendingStoresTheMessageInTheOutbox() {
        new SmsDatabase(context).addPrivateNumber("5551234", "Alice", 0, 0, 0);
        SMSOutBox outbox = Robolectric.buildActivity(SMSOutBox.class).setup().get();
        // Menu item 6 opens the editor.
        shadowOf(outbox).clickMenuItem(6);
        SMSEdit edit = follow(outbox, SMSEdit.class);
        ((EditText) edit.findViewById(R.id.edit_number)).setText("555-1234");
        // Long enough for two parts: the test host's SMS manager takes no single-part multipart send
        String text = "on my way " + new String(new char[160]).replace('\0', '.');
        ((EditText) edit.findViewById(R.id.edit_message)).setText(text);
        edit.findViewById(R.id.edit_send).performClick();
        assertTrue(edit.isFinishing());
        // Joining the sent parts must give back the whole text.
        assertEquals(text, String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));

        // The editor was built on its own, so its result is handed to the outbox by hand; the
        // outbox then shows the stored message.
        shadowOf(outbox).receiveResult(new Intent(outbox, SMSEdit.class), Activity.RESULT_OK, null);
        assertEquals(1, outbox.getListView().getCount());
        View row = outbox.getListView().getAdapter().getView(0, null, outbox.getListView());
        assertEquals(text, ((TextView) row.findViewById(R.id.outboxMsgView)).getText().toString());
    }

    @Test
    public void replyingTwiceQuotesTheOriginalOnceAndEditOpensTheOriginal() {
        SMSDisplay display = Robolectric.buildActivity(SMSDisplay.class, new Intent(context, SMSDisplay.class)
                .putExtra("source", "inbox").putExtra("privatenumber", "5551234").putExtra("passmsg", "hi")).setup().get();
        ((CheckBox) display.findViewById(R.id.display_include_original)).setChecked(true);
        display.findViewById(R.id.display_reply).performClick();
        // The first reply's intent is taken and dropped; only the second reply is checked.
        shadowOf(display).getNextStartedActivity();
        display.findViewById(R.id.display_reply).performClick();
        // After two replies the original is quoted once, under one header line, not nested twice.
        assertEquals("\n---Original message---\nhi", shadowOf(display).getNextStartedActivity().getStringExtra("passmsg"));
        display.findViewById(R.id.display_edit).performClick();
        // Edit passes the original text unquoted.
        assertEquals("hi", shadowOf(display).getNextStartedActivity().getStringExtra("passmsg"));
    }

    @Test
    public void emailingMessagesWhenTheExportFolderCannotBeMadeDoesNotCrash() throws Exception {
        new SmsDatabase(context).addPrivateNumber("5551234", "Alice", 0, 0, 0);
        // A plain file where the export folder should be
        new File(Environment.getExternalStorageDirectory(), ".privatesms").createNewFile();
        PrivateListDisplay list = Robolectric.buildActivity(PrivateListDisplay.class).setup().get();
        // Context item 11 on the first row is the email action.
        list.onContextItemSelected(item(11, list.getListView(), 0));
        // No mail intent is started and no exception escapes.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void deletingOneMessageThenAllEmptiesTheInbox() {
        SmsDatabase db = new SmsDatabase(context);
        db.addInboxMessage("5551234", "Alice", "1-2-2026 10:00", "first", "notused", 0);
        db.addInboxMessage("5551234", "Alice", "1-2-2026 10:05", "second", "notused", 0);
        db.addInboxMessage("5559876", "Bob", "1-2-2026 10:07", "third", "notused", 0);
        SMSInBox inbox = Robolectric.buildActivity(SMSInBox.class).setup().get();
        ListView list = inbox.getListView();
        assertEquals(3, list.getCount());
        // Context item 2 on the first row deletes that one message.
        inbox.onContextItemSelected(item(2, list, 0));
        assertEquals(2, inbox.getListView().getCount());

        // Menu item 1 asks for confirmation before deleting all messages.
        shadowOf(inbox).clickMenuItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, inbox.getListView().getCount());
    }

    @Test
    public void idleTimeoutClosesTheBox() throws Exception {
        // The timeout is stored as a string, like the other text settings.
        prefs.edit().putString("idletimeout", "5").commit();
        PrivateSMSBox box = Robolectric.buildActivity(PrivateSMSBox.class).setup().get();
        SMSDisplay display = Robolectric.buildActivity(SMSDisplay.class,
                new Intent(context, SMSDisplay.class).putExtra("source", "inbox").putExtra("passmsg", "hi")).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The first alarm scheduled is the warning; firing its PendingIntent shows the "Idle
        // timeout" dialog.
        ShadowAlarmManager.ScheduledAlarm warning = alarms.getNextScheduledAlarm();
        warning.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("Idle timeout", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The last alarm scheduled is taken to be the final timeout.
        ShadowAlarmManager.ScheduledAlarm timeout = alarms.getScheduledAlarms().get(alarms.getScheduledAlarms().size() - 1);
        timeout.operation.send();
        ShadowLooper.idleMainLooper();
        assertTrue(display.isFinishing() && box.isFinishing());
        // Both screens finish with result code 100.
        assertEquals(100, shadowOf(display).getResultCode());
        assertEquals(100, shadowOf(box).getResultCode());
    }

    /** A GSM SMS-DELIVER PDU from a national number, with a 7-bit text of plain letters. */
    public static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The fields follow the SMS-DELIVER layout: service-centre part, first octet, then the
        // sender address.
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length is a count of digits, not of bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits go two to a byte, low nibble first, and an odd count is padded with F. For
        // example, "5551234" becomes "5551234F" and is written as 0x55, 0x15, 0x32, 0xF4.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        // Protocol identifier and data coding scheme, followed by the fixed seven-byte timestamp.
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[] { 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00 }, 0, 7);
        // The user data length is the character count, written as a single byte.
        pdu.write(text.length());
        int bits = 0;
        int value = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each character's low seven bits are appended above the bits already pending, and
            // every full byte is written out. For "hi": 0x68 waits as 7 bits, 0x69<<7 makes
            // 0x34E8, 0xE8 is written, and 0x34 is left over.
            value |= (text.charAt(i) & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(value & 0xFF);
                value >>= 8;
                bits -= 8;
            }
        }
        // Any leftover bits (fewer than 8) go out as a final, partly filled byte, like the 0x34 in
        // the "hi" example.
        if (bits > 0) {
            pdu.write(value & 0xFF);
        }
        return pdu.toByteArray();
    }
}
