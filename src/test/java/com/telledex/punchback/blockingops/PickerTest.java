/*
 * Tests three list pickers, for the call log, SMS and block history. Each is opened, one row is
 * clicked, and the name and number extras of its RESULT_OK intent are read. The call log and SMS
 * pickers read canned rows from a RowsProvider registered with the shadow content resolver. The
 * block history picker reads a row written through BlockerDatabase. RowsProvider is also used by
 * NotificationRingtoneListTest.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** A provider that answers every query with the given rows, and keeps each cursor it serves. */
    static final class RowsProvider extends ContentProvider {
        private final String[] columns;
        private final Object[][] rows;
        /**
         * Every cursor handed out is appended here in serving order and never removed.
         */
        final List<Cursor> served = new ArrayList<>();

        RowsProvider(String[] columns, Object[]... rows) {
            this.columns = columns;
            this.rows = rows;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * The projection, selection, arguments and sort order are all ignored. Each query builds a
         * new MatrixCursor holding every row in the order given, so two queries never share a
         * cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) cursor.addRow(row);
            served.add(cursor);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Shared by the three pickers. It fails the test unless the click sets RESULT_OK, then returns
     * {name, number} from the result intent. A missing extra comes back as null.
     */
    private static String[] pick(Class<? extends ListActivity> type, int position) {
        ListActivity picker = Robolectric.buildActivity(type).setup().get();
        // Lets anything the picker posted while loading its rows run before the list is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // The row id is passed as the position, which matches the provider rows only by index and
        // not by their _id column.
        picker.getListView().performItemClick(null, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return new String[] { shadowOf(picker).getResultIntent().getStringExtra("name"),
                shadowOf(picker).getResultIntent().getStringExtra("number") };
    }

    @Test
    public void eachPickerReturnsTheNameAndNumberPicked() {
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new RowsProvider(
                new String[] { "_id", CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER },
                new Object[] { 1, "Ann", "5550101" }, new Object[] { 2, "Bob", "5550202" }));
        // Position 1 is the second row, so Bob and 5550202 are expected rather than Ann.
        String[] call = pick(CallLogDisplay.class, 1);
        assertEquals("Bob", call[0]);
        assertEquals("5550202", call[1]);

        ShadowContentResolver.registerProviderInternal("sms", new RowsProvider(
                new String[] { "person", "address" }, new Object[] { null, "5550303" }));
        assertEquals("5550303", pick(SmsLogDisplay.class, 0)[1]);

        Context context = RuntimeEnvironment.getApplication();
        BlockerDatabase db = new BlockerDatabase(context);
        db.open();
        // Writes one drop log entry straight to the database. The block history picker must read
        // it back as name Pest and number 5550404.
        db.insertDropLog(1, 1000L, "day 1", "5550404", "Pest", "Hang up", context);
        db.close();
        String[] blocked = pick(BlockHistoryLogDisplay.class, 0);
        assertEquals("Pest", blocked[0]);
        assertEquals("5550404", blocked[1]);
    }
}
