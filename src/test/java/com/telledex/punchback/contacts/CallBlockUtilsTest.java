/*
 * Robolectric tests of CallBlockUtils: which texts count as dialable or withheld numbers, whether
 * timer rows block calls at the current moment, how stored time text parses, and contact lookups
 * against FakeContacts. The timer checks build MatrixCursor rows from the test's own clock, so
 * each case is set relative to now rather than to fixed hours.
 */
package com.telledex.punchback.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CallBlockUtilsTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1 and Saturday as
     * 7.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Column order the timer check reads; the stop hour comes second, ahead of both minutes.
     */
    private static final String[] TIMER_COLUMNS = {"timerstarthour", "timerstophour", "timerstartminute", "timerstopminute", "timerweekday"};

    private static MatrixCursor timer(int startHour, int startMinute, int stopHour, int stopMinute, String days) {
        MatrixCursor cursor = new MatrixCursor(TIMER_COLUMNS);
        // Values are reordered from the parameter order to match TIMER_COLUMNS: start hour, stop
        // hour, start minute, stop minute, then days.
        cursor.addRow(new Object[]{startHour, stopHour, startMinute, stopMinute, days});
        return cursor;
    }

    @Test
    public void numberRulesTellNumbersFromPatternsAndWithheldCallers() {
        assertTrue(CallBlockUtils.isDialableNumber("(555) 123-4567"));
        assertTrue(CallBlockUtils.isDialableNumber("+1 555.123.4567"));
        assertFalse(CallBlockUtils.isDialableNumber("pizza"));
        assertFalse(CallBlockUtils.isDialableNumber("555?"));
        assertFalse(CallBlockUtils.isDialableNumber("**"));
        assertFalse(CallBlockUtils.isDialableNumber(""));
        assertFalse(CallBlockUtils.isDialableNumber(null));

        // Null, empty, the single digits 1 and 3, and several withheld labels in mixed case all
        // count as private or invalid.
        for (String withheld : new String[]{null, "", "1", "3", "no number", "Invalid", "Private Number", "UNKNOWN", "Restricted"}) {
            assertTrue(withheld, CallBlockUtils.isPrivateOrInvalidNumber(withheld));
        }
        // A number with a plus sign, or a star-hash code, is not treated as withheld.
        assertFalse(CallBlockUtils.isPrivateOrInvalidNumber("+15551234"));
        assertFalse(CallBlockUtils.isPrivateOrInvalidNumber("*31#555"));
    }

    @Test
    public void timerCoversNowOnlyInsideItsDaysAndHours() {
        Calendar now = Calendar.getInstance();
        int h = now.get(Calendar.HOUR_OF_DAY);
        int m = now.get(Calendar.MINUTE);
        String today = DAYS[now.get(Calendar.DAY_OF_WEEK) - 1];
        // Modulo 7 wraps Saturday (7) round to index 0, Sunday.
        String tomorrow = DAYS[now.get(Calendar.DAY_OF_WEEK) % 7];

        // Both ends of the window count, and a stop hour of 0 leaves it open until midnight.
        assertTrue(CallBlockUtils.isBlockedNowByTimer(timer(h, m, h, m, "Everyday")));
        // A trailing space after the day name still matches today.
        assertTrue(CallBlockUtils.isBlockedNowByTimer(timer(h, m, 0, 0, today + " ")));
        // Times that would cover the whole day still miss on a day that is not listed.
        assertFalse(CallBlockUtils.isBlockedNowByTimer(timer(0, 0, 0, 0, tomorrow)));
        // A window through midnight (stop before start) covers no time at all.
        assertFalse(CallBlockUtils.isBlockedNowByTimer(timer(23, 0, 1, 0, "Everyday")));
        // A later row can cover now when the first does not.
        MatrixCursor two = timer(0, 0, 0, 0, tomorrow);
        // The first row names only tomorrow; this added all-zero Everyday row covers the whole
        // day, so the cursor as a whole blocks.
        two.addRow(new Object[]{0, 0, 0, 0, "Everyday"});
        assertTrue(CallBlockUtils.isBlockedNowByTimer(two));
        assertFalse(CallBlockUtils.isBlockedNowByTimer(new MatrixCursor(TIMER_COLUMNS)));
        assertFalse(CallBlockUtils.isBlockedNowByTimer(null));
    }

    @Test
    public void storedTimeTextReadsBackAsTheSameMinute() {
        long before = System.currentTimeMillis();
        long parsed = CallBlockUtils.parseTimeString(CallBlockUtils.getCurrentTimeString());
        // The text keeps only whole minutes, so the parsed time is at or before the moment taken
        // and less than a minute behind it.
        assertTrue(parsed <= before && before - parsed < 60000L);
        Calendar march = Calendar.getInstance();
        march.clear();
        // clear() zeroes the seconds and milliseconds, matching the minute precision of the text.
        march.set(2024, Calendar.MARCH, 7, 9, 5);
        // The text reads month-day-year and then 24-hour time, with the month counted from 1, in
        // local time.
        assertEquals(march.getTimeInMillis(), CallBlockUtils.parseTimeString("3-7-2024 09:05"));
        // Text that does not parse, and null, both give 0.
        assertEquals(0L, CallBlockUtils.parseTimeString("yesterday"));
        assertEquals(0L, CallBlockUtils.parseTimeString(null));
    }

    @Test
    public void contactLookupsAndVoicemailGoToTheNumbersContact() {
        // Installs the provider, which holds one contact with id 7 at number 5551234.
        FakeContacts.install();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Ann Lee", CallBlockUtils.getContactDisplayName("5551234", context));
        assertEquals(7L, CallBlockUtils.findContactIdByNumber(context, "5551234"));
        assertNull(CallBlockUtils.getContactDisplayName("5559999", context));
        assertFalse(CallBlockUtils.contactExists("5559999", context));

        // An unknown number has no contact to update, so no update reaches the provider.
        CallBlockUtils.setSendToVoicemail(context, "5559999", true);
        assertNull(FakeContacts.lastUpdate);
        CallBlockUtils.setSendToVoicemail(context, "5551234", true);
        // A known number gets SEND_TO_VOICEMAIL written as 1.
        assertEquals(1, (int) FakeContacts.lastUpdate.getAsInteger(ContactsContract.Contacts.SEND_TO_VOICEMAIL));
    }
}
