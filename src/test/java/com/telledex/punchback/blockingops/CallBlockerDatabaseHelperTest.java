/*
 * Checks that upgrading an older database file through the helper gives the same tables and column
 * names as a newly created one. The test renders a fresh database's schema as text. Then, for each
 * listed starting version, it deletes the file, rebuilds the three first-version tables and
 * advances them with the helper's own onUpgrade when the version is above 1. It stamps that
 * version, reopens the file through the helper so it upgrades, and compares both the text and the
 * final version number.
 */
package com.telledex.punchback.blockingops;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CallBlockerDatabaseHelperTest {
    private static final String[] TABLES = {"blacklist", "weapon", "droplog", "timers", "whitelist", "applist", "masterphone"};

    private static String schema(SQLiteDatabase db) {
        StringBuilder text = new StringBuilder();
        for (String table : TABLES) {
            // Column index 1 of table_info is the name. A sorted set makes columns added later by
            // ALTER compare equal to the same columns declared in CREATE. Only names are compared,
            // not types or defaults.
            TreeSet<String> columns = new TreeSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
            cursor.close();
            text.append(table).append(columns).append('\n');
        }
        return text.toString();
    }

    /** Writes a file as the first version had it, brought up to the given version by the helper's own steps. */
    private static void writeOldFile(Context context, int version) {
        SQLiteDatabase db = context.openOrCreateDatabase("CallBlocker", Context.MODE_PRIVATE, null);
        db.execSQL("create table blacklist (_id integer primary key autoincrement, phone text not null default '', callerid text , weaponname text , screenmode integer not null default 0, UNIQUE (phone));");
        db.execSQL("create table weapon (_id integer primary key autoincrement, weaponname text not null, uri text , resource integer, displayname text, UNIQUE (weaponname));");
        db.execSQL("create table droplog (_id integer primary key autoincrement, date text , number text not null , callerid text , dropmode text);");
        if (version > 1) {
            new CallBlockerDatabaseHelper(context).onUpgrade(db, 1, version);
        }
        // Stamping this version means the helper's next open runs onUpgrade from here to its
        // current version, which is 15 as asserted below.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void everyOlderFileUpgradesToTheSchemaOfANewOne() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase fresh = new CallBlockerDatabaseHelper(context).getWritableDatabase();
        String expected = schema(fresh);
        fresh.close();

        for (int version : new int[]{1, 2, 10, 11, 14}) {
            context.deleteDatabase("CallBlocker");
            writeOldFile(context, version);
            SQLiteDatabase upgraded = new CallBlockerDatabaseHelper(context).getWritableDatabase();
            assertEquals("from version " + version, expected, schema(upgraded));
            assertEquals(15, upgraded.getVersion());
            upgraded.close();
        }
    }
}
