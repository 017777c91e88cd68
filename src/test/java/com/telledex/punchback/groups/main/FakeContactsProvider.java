/*
 * Serves an in-memory SQLite database through the content provider interface under the
 * "com.android.contacts" authority, so code under test that asks for contacts groups, group
 * memberships, phone lookups and phone rows reads fixed rows. install registers the provider with
 * Robolectric, onCreate builds and fills three tables, and query maps each URI path onto one of
 * them. insert, delete, update and getType change nothing and return null or 0.
 */
package com.telledex.punchback.groups.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the contacts provider: contacts groups "Family" (id 5, holding "Mom") and
 * "Work" (id 6, empty).
 */
public class FakeContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        // Passing null to create opens a database held only in memory, so each new provider
        // instance starts again from exactly these rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE groups (_id INTEGER, title TEXT, deleted INTEGER)");
        db.execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1 TEXT)");
        db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT, display_name TEXT, data2 INTEGER)");
        db.execSQL("INSERT INTO groups VALUES (5, 'Family', 0), (6, 'Work', 0)");
        // The membership row ties contact 1 to group 5 by storing the group id as text in data1.
        db.execSQL("INSERT INTO data VALUES (1, 'vnd.android.cursor.item/group_membership', '5')");
        db.execSQL("INSERT INTO phones VALUES (1, '5550001', 'Mom', 2)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String path = uri.getPath();
        // A phone lookup carries the number as the URI's last segment and must match data1
        // exactly, so "5550001" yields contact 1 as _id and any other string yields an empty
        // cursor.
        if (path.startsWith("/phone_lookup")) {
            return db.rawQuery("SELECT contact_id AS _id FROM phones WHERE data1 = ?",
                    new String[] { uri.getLastPathSegment() });
        }
        // "/data/phones" is tested before the fallback, and every other path, such as "/data",
        // reads the membership table.
        String table = path.startsWith("/groups") ? "groups" : path.startsWith("/data/phones") ? "phones" : "data";
        return db.query(table, projection, selection, args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
