/*
 * Answers contact queries from a fixed row and records the last update, so CallBlockUtils can be
 * tested without a real contacts database. install registers the provider for the contacts
 * authority and clears lastUpdate, and tests call it before any lookup.
 */
package com.telledex.punchback.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * A contacts provider for tests with one contact: _id 7, "Ann Lee", phone 555-1234, member of the
 * contacts group 42.
 */
public class FakeContacts extends ContentProvider {
    public static final String NUMBER = "5551234";
    /**
     * Values from the latest update call, or null when no update has reached the provider since
     * install.
     */
    public static ContentValues lastUpdate;

    public static void install() {
        lastUpdate = null;
        Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        Map<String, Object> row = new HashMap<String, Object>();
        String path = uri.getPathSegments().get(0);
        // A phone lookup matches only when the last path segment is exactly NUMBER, with no
        // formatting.
        if (path.equals("phone_lookup") && NUMBER.equals(uri.getLastPathSegment())) {
            row.put("_id", 7L);
            row.put("display_name", "Ann Lee");
        } else if (path.equals("data") && args != null && args.length == 2 && "7".equals(args[1])) {
            row.put("data1", 42L);
        }
        // Columns come out in the caller's projection order; any column asked for but not in the
        // map is null, and no match gives an empty cursor.
        MatrixCursor cursor = new MatrixCursor(projection);
        if (!row.isEmpty()) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        lastUpdate = values;
        // Reports one row changed, whatever the uri or selection.
        return 1;
    }

    @Override
    public boolean onCreate() {
        return true;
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
}
