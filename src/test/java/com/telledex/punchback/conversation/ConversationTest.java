/*
 * Robolectric tests of the private SMS box in conversation mode. Texts from a private number
 * gather into one newest-first thread, dialing the password opens the list, and sending from the
 * thread stores the message. The tests also cover deleting a thread, reusing rows, reopening a
 * thread and adding a number by hand. Each test starts from the preferences of a returning user
 * and one private number, 5551234, stored through SmsDatabase. Screens are reached by following
 * the intents each screen starts, and each broadcast is followed by idling the main looper so the
 * receivers have run before any assertion.
 */
package com.telledex.punchback.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telledex.punchback.R;
import com.telledex.punchback.blockingops.PunchBackService;
import com.telledex.punchback.sms.PrivateBoxTest;
import com.telledex.punchback.sms.SmsDatabase;
import com.telledex.punchback.smsstart.PrivateSMSBoxStart;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    private Context context;
    /**
     * The app's blocker_preference store, written here to set up each case.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE);
        // A returning user: the first page and the contact-id backfill are behind them.
        prefs.edit().putBoolean("firsttimesms", false).putBoolean("contact_id_updated", true).commit();
        // Stored before any screen opens, so each list starts with this one row.
        new SmsDatabase(context).addPrivateNumber("5551234", "Alice", 0, 0, 0);
    }

    /** The private box as the start menu opens it: with conversations on, the conversation list. */
    private PrivateListDisplayConversation openList() {
        PrivateSMSBoxStart start = Robolectric.buildActivity(PrivateSMSBoxStart.class).setup().get();
        // With conversations on, the start screen leads to the conversation list, which is reached
        // by following the intent it started.
        return PrivateBoxTest.follow(start, PrivateListDisplayConversation.class);
    }

    private ConversationThread openThread(PrivateListDisplayConversation list) {
        ListView rows = list.getListView();
        // Tapping the first row opens that number's thread.
        shadowOf(rows).performItemClick(0);
        return PrivateBoxTest.follow(list, ConversationThread.class);
    }

    private void receiveSms(String from, String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // A single PDU in 3gpp format, built by PrivateBoxTest, in the form the platform uses for
        // an incoming text.
        sms.putExtra("pdus", new Object[] { PrivateBoxTest.deliverPdu(from, text) });
        sms.putExtra("format", "3gpp");
        // Sent ordered, as SMS_RECEIVED is, and then the main looper is idled so the receivers
        // have handled it before the test goes on.
        context.sendOrderedBroadcast(sms, null);
        ShadowLooper.idleMainLooper();
    }

    private static String body(ConversationThread thread, int position) {
        // Builds the row view straight from the adapter, so the text can be read without laying
        // out the list.
        View row = thread.getListView().getAdapter().getView(position, null, thread.getListView());
        return ((TextView) row.findViewById(R.id.messageBody)).getText().toString();
    }

    @Test
    public void messagesOfAPrivateNumberShowAsOneThreadNewestFirst() throws Exception {
        // The activity manager is made to list PunchBackService as running before any text
        // arrives.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, PunchBackService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        receiveSms("5551234", "are you there");
        // A short pause gives the second text a later timestamp, so newest-first is a defined
        // order.
        Thread.sleep(5);
        receiveSms("5551234", "call me");

        PrivateListDisplayConversation list = openList();
        assertEquals(1, list.getListView().getCount());
        View row = list.getListView().getAdapter().getView(0, null, list.getListView());
        // The title joins the contact name with the unread and total counts: two texts, both
        // unread.
        assertEquals("Alice (2 unread, 2 messages)", ((TextView) row.findViewById(R.id.contactName)).getText().toString());

        ConversationThread thread = openThread(list);
        assertEquals("Alice", ((TextView) thread.findViewById(R.id.contact_name)).getText().toString());
        assertEquals(2, thread.getListView().getCount());
        // Newest first: the later text sits at position 0.
        assertEquals("call me", body(thread, 0));
        assertEquals("are you there", body(thread, 1));
        // A message arriving while the thread is open joins it at the top.
        receiveSms("5551234", "hello again");
        assertEquals(3, thread.getListView().getCount());
        assertEquals("hello again", body(thread, 0));
    }

    @Test
    public void dialingThePrivatePasswordOpensTheConversationList() {
        // The password is stored as currpassword; dialing exactly that as an outgoing number must
        // open the list.
        prefs.edit().putString("currpassword", "2468").commit();
        context.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "2468"), null);
        ShadowLooper.idleMainLooper();
        // The activity is started from the application rather than from a screen, so it is read
        // from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivateListDisplayConversation.class.getName(), started.getComponent().getClassName());
        PrivateListDisplayConversation list = Robolectric.buildActivity(PrivateListDisplayConversation.class, started).setup().get();
        assertEquals(1, list.getListView().getCount());
    }

    @Test
    public void sendingInTheThreadStoresTheMessageAndReportsItSent() {
        prefs.edit().putBoolean("enable_delivery_status", true).commit();
        ConversationThread thread = openThread(openList());
        // 13 characters plus 150 dots make 163, more than the 160 of a single GSM text, yet the
        // thread and the store must each hold it as one message.
        String text = "running late " + new String(new char[150]).replace('\0', '.');
        ((EditText) thread.findViewById(R.id.message_input)).setText(text);
        thread.findViewById(R.id.send_button).performClick();
        assertEquals(text, body(thread, 0));

        SmsDatabase db = new SmsDatabase(context);
        db.open();
        Cursor stored = db.queryConversation("5551234");
        assertTrue(stored.moveToFirst());
        assertEquals(text, stored.getString(stored.getColumnIndex("msg_text")));
        // Direction 2 is the value that a message sent from the thread is stored with.
        assertEquals(2, stored.getInt(stored.getColumnIndex("msg_direction")));
        stored.close();
        db.close();

        // The radio reports the send through the SMS_SENT broadcast the thread asked for
        context.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals("SMS sent", ShadowToast.getTextOfLatestToast());
        // An empty message is not sent: the thread says so instead
        thread.findViewById(R.id.send_button).performClick();
        ShadowLooper.idleMainLooper();
        // The earlier send cleared the input, so this second tap finds it empty.
        assertEquals("Empty message", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void deletingTheThreadEmptiesItAndClosesIt() {
        SmsDatabase db = new SmsDatabase(context);
        // One stored message gives the thread a single row to delete.
        db.addConversationMessage("5551234", "Alice", 1000L, "old news", 1, 0, 0);
        ConversationThread thread = openThread(openList());
        assertEquals(1, thread.getListView().getCount());
        // Menu item 1 asks to delete the thread, and the positive button confirms.
        shadowOf(thread).clickMenuItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming both finishes the thread and removes its messages from the database.
        assertTrue(thread.isFinishing());
        db.open();
        Cursor left = db.queryConversation("5551234");
        assertEquals(0, left.getCount());
        left.close();
        db.close();
    }

    @Test
    public void aReadMessageShownInARowThatHeldAnUnreadOneIsNotBold() {
        SmsDatabase db = new SmsDatabase(context);
        // The two messages differ only in time and the sixth argument: the older one is read and
        // the newer one is unread, so the newer one shows first and bold.
        db.addConversationMessage("5551234", "Alice", 1000L, "seen before", 1, 1, 0);
        db.addConversationMessage("5551234", "Alice", 2000L, "just in", 1, 0, 0);
        ListView rows = openThread(openList()).getListView();
        View row = rows.getAdapter().getView(0, null, rows);
        TextView body = (TextView) row.findViewById(R.id.messageBody);
        // Position 0 holds the newer, unread message, shown bold.
        assertEquals(Typeface.BOLD, body.getTypefaceStyle());
        // The list hands the unread message's row back for the read one.
        body = (TextView) rows.getAdapter().getView(1, row, rows).findViewById(R.id.messageBody);
        // Passing the bold row back as the view to reuse checks that the adapter resets the style
        // as well as the text.
        assertEquals("seen before", body.getText().toString());
        assertEquals(Typeface.NORMAL, body.getTypefaceStyle());
    }

    @Test
    public void tappingTheSameRowTwiceOpensTheConversationBothTimes() {
        PrivateListDisplayConversation list = openList();
        // The first thread is left open; a second tap on the same row must still open a thread for
        // the same contact.
        openThread(list);
        ConversationThread again = openThread(list);
        assertEquals("Alice", ((TextView) again.findViewById(R.id.contact_name)).getText().toString());
    }

    /** The list's add button, "enter manually", then the number and name typed in. */
    private static void enterByHand(PrivateListDisplayConversation list, String name, String number) {
        list.findViewById(R.id.mail_icon).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        ShadowLooper.idleMainLooper();
        AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.nameEdit)).setText(name);
        ((EditText) entry.findViewById(R.id.numberEdit)).setText(number);
        // The positive button submits the entry, and idling lets any follow-up dialog appear.
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addingANumberByHandPutsItOnThePrivateList() {
        PrivateListDisplayConversation list = openList();
        // A number made only of spaces counts as blank.
        enterByHand(list, "Nobody", "   ");
        // A blank number adds nothing and asks for one
        assertEquals("Enter a phone number.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(1, list.getListView().getCount());

        enterByHand(list, "Bob", "5559876");
        // The second number joins the first, and the counter shows the new total.
        assertEquals(2, list.getListView().getCount());
        assertEquals("2 private numbers", ((TextView) list.findViewById(R.id.count_view)).getText().toString());
    }
}
