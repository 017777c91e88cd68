/*
 * Tests SmsDatabase directly on Robolectric's SQLite, with no screens involved: conversation rows
 * are read back per number, an inbox row is looked up by a formatted number, a notification with
 * lights and an icon is posted when a message is stored with sms_led on, and deleting a row that
 * does not exist returns false.
 */
package com.telledex.punchback.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsDatabaseTest {

    @Test
    public void privateMessagesAreStoredAndReadBackByThread() {
        Context context = RuntimeEnvironment.getApplication();
        // open() returns the same object, so calls chain.
        SmsDatabase db = new SmsDatabase(context).open();
        db.addPrivateNumber("5551234", "Ann", 0, 0L, 0);
        db.addConversationMessage("5551234", "Ann", 1000L, "first", 1, 0, 0);
        db.addConversationMessage("5551234", "Ann", 2000L, "second", 2, 0, 0);
        // This row belongs to a different number and must not appear in Ann's thread.
        db.addConversationMessage("5559999", "Bob", 3000L, "other", 1, 0, 0);
        db.addInboxMessage("5551234", "Ann", "3-7-2024 09:05", "inbox text", "notused", 0);

        Cursor thread = db.queryConversation("5551234");
        assertEquals(2, thread.getCount());
        assertTrue(thread.moveToFirst());
        // The first row is the one with time 2000, and its direction comes back as stored.
        assertEquals("second", thread.getString(thread.getColumnIndex("msg_text")));
        assertEquals(2, thread.getInt(thread.getColumnIndex("msg_direction")));
        thread.close();

        // The query uses "555-1234" but the row was stored as "5551234", so the dash does not
        // prevent the match.
        Cursor inbox = db.queryInboxByNumber("555-1234");
        assertEquals(1, inbox.getCount());
        // Read without moveToFirst, so the returned cursor must already be on its first row.
        assertEquals("inbox text", inbox.getString(inbox.getColumnIndex("inboxmsg")));
        inbox.close();
        db.close();
    }

    @Test
    public void arrivingMessageWithLedOnPostsALightNotificationWithAnIcon() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("blocker_preference", Context.MODE_PRIVATE).edit().putBoolean("sms_led", true).commit();
        SmsDatabase db = new SmsDatabase(context).open();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        db.addInboxMessage("5551234", "Ann", "3-7-2024 09:05", "hi", "notused", 0);
        // The arrival notification is posted under id 800.
        Notification light = shadowOf(notifications).getNotification(800);
        assertTrue((light.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
        assertNotEquals(0, light.icon);

        // The same in conversation mode
        notifications.cancelAll();
        db.addPrivateNumber("5551234", "Ann", 0, 0L, 0);
        db.addConversationMessage("5551234", "Ann", 1000L, "hi", 1, 0, 0);
        light = shadowOf(notifications).getNotification(800);
        assertTrue((light.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
        assertNotEquals(0, light.icon);
        db.close();
    }

    @Test
    public void deletingAnInboxRowThatDoesNotExistReturnsFalse() {
        // No row with id 999 was ever inserted in this fresh database.
        assertFalse(new SmsDatabase(RuntimeEnvironment.getApplication()).open().deleteInboxMessage(999L));
    }
}
