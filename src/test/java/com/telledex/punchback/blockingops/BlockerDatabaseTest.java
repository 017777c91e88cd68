/*
 * Tests BlockerDatabase on its own, without any screen. It covers blacklist matching by exact
 * number and by wildcard, switching a rule off, timed rules that match only while a timer covers
 * the current time, clearing the blacklist together with its timers, whitelist lookups, and the
 * log of blocked calls with its notification. Each test opens its own database object and closes
 * it at the end.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BlockerDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gives the stored phone pattern of the matched rule, or null when nothing matched, and closes
     * the cursor. The column is read without moving the cursor, so it counts on the cursor already
     * sitting on its row.
     */
    private static String matchedPhone(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String phone = cursor.getString(cursor.getColumnIndex("phone"));
        cursor.close();
        return phone;
    }

    /**
     * Only the phone and the timer flag change between calls; 1 makes the rule timed, 0 makes it
     * apply at all times.
     */
    private static long blacklist(BlockerDatabase db, String phone, int timer) {
        return db.insertBlacklistEntry(phone, "", "", 2, 0, 0L, timer, 0, 0, null, null, 0);
    }

    @Test
    public void blacklistRuleMatchesByNumberAndByWildcard() {
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        // The number is stored without its brackets, space and dash, so the match reports
        // "5551234567".
        blacklist(db, "(555) 123-4567", 0);
        blacklist(db, "800*", 0);
        blacklist(db, "*?789", 0);
        blacklist(db, "900*?", 0);
        assertEquals("5551234567", matchedPhone(db.findBlockingRule("5551234567", null, true, true, "")));
        assertEquals("800*", matchedPhone(db.findBlockingRule("8005550000", null, true, true, "")));
        // A star followed by a question mark stands for one character or more.
        assertEquals("*?789", matchedPhone(db.findBlockingRule("5550789", null, true, true, "")));
        assertEquals("900*?", matchedPhone(db.findBlockingRule("9005550000", null, true, true, "")));
        // None of the four patterns fits this number, so the lookup gives null.
        assertNull(db.findBlockingRule("4441234", null, true, true, ""));
        // A switched-off rule no longer matches.
        db.setBlacklistEnabled("800*", 0);
        assertNull(db.findBlockingRule("8005550000", null, true, true, ""));
        db.close();
    }

    @Test
    public void timedRuleMatchesOnlyWhileATimerCoversNow() {
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY);
        int m = now.get(Calendar.MINUTE);
        blacklist(db, "5550001", 1);
        blacklist(db, "5550002", 1);
        blacklist(db, "5550003", 1);
        // The arguments give the start and stop hour, then the start and stop minute. Start and
        // stop both set to the current hour and minute make a window of just this minute. If the
        // clock moves to the next minute during the test, this match can fail.
        db.insertTimer("5550001", h, h, m, m, "Everyday", "");
        // This window runs from 23:00 to 1:00, so its stop hour is lower than its start hour; the
        // test expects it not to match.
        db.insertTimer("5550002", 23, 1, 0, 0, "Everyday", "");
        assertEquals("5550001", matchedPhone(db.findBlockingRule("5550001", null, true, true, "")));
        assertNull(db.findBlockingRule("5550002", null, true, true, ""));
        // A timed rule without any timer does not match either.
        assertNull(db.findBlockingRule("5550003", null, true, true, ""));

        // Removing the timer stops the match.
        db.deleteTimer("5550001", h, h, m, m, "Everyday");
        assertNull(db.findBlockingRule("5550001", null, true, true, ""));
        db.close();
    }

    @Test
    public void clearingTheBlacklistRemovesItsTimers() {
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        blacklist(db, "5550004", 1);
        db.insertTimer("5550004", 9, 17, 0, 0, "Everyday", "");
        db.deleteAllBlacklist();
        // Clearing the blacklist also removes its timers, so the lookup for the number gives null.
        assertNull(db.getTimers("5550004"));
        db.close();
    }

    @Test
    public void whitelistEntryLetsItsNumberPass() {
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        db.insertWhitelistEntry("5551234", "Ann", 0L, 0, 1, 0, 0, 3, "");
        // The entry was stored without a dash, but the lookup with a dash still finds it.
        Cursor match = db.findWhitelistMatch("555-1234", null, true, null);
        assertNotNull(match);
        assertEquals(1, match.getInt(match.getColumnIndex("unmute")));
        match.close();
        assertNull(db.findWhitelistMatch("5559999", null, true, null));
        assertTrue(db.isWhitelisted("555-1234", null, true));
        db.close();
    }

    @Test
    public void dropLogRecordsABlockedCallAndNotifies() {
        // Sets the notification type before anything is logged, so that the log entry posts a
        // notification.
        context.getSharedPreferences("blocker_preference", 0).edit().putString("block_notification_type", "bar").commit();
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        // The number is logged with a dash and no caller name; below, it is read back as "5551234"
        // and "Unknown".
        db.insertDropLog(1, 1000L, "3-7-2024 09:05", "555-1234", null, "Blacklist", context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).size());

        Cursor log = db.getDropLogs();
        assertTrue(log.moveToFirst());
        assertEquals("5551234", log.getString(log.getColumnIndex("number")));
        assertEquals("Unknown", log.getString(log.getColumnIndex("callerid")));
        assertEquals(1, log.getInt(log.getColumnIndex("iscall")));
        log.close();
        // Reading the log clears the notification.
        assertEquals(0, Shadows.shadowOf(manager).size());
        db.close();
    }
}
