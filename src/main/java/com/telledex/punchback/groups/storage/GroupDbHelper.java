/*
 * Defines the table that stores groups, one row per group. SQLiteOpenHelper calls onCreate when
 * "groups.db" has no tables yet, and the created flag records that this happened so the store can
 * detect a freshly built database.
 */
package com.telledex.punchback.groups.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and tracks the groups table.
 */
final class GroupDbHelper extends SQLiteOpenHelper {

    /** True if the tables of this database were created by this helper. */
    private boolean created = false;
    
    /**
     * The name and version 1 are what SQLiteOpenHelper checks against the file on disk; onUpgrade
     * runs only when the stored version is lower than the one passed here.
     */
    GroupDbHelper(Context context) {
        super(context, "groups.db", null, 1);
    }
    
    final boolean isCreated() {
        return created;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        StringBuilder blockerTable = new StringBuilder();
        blockerTable.append("CREATE TABLE ")
                    .append("groups")
                    .append(" ( ")
                    .append("group_id INTEGER")
                    .append(" PRIMARY KEY AUTOINCREMENT, ")
                    .append("group_contact_id INTEGER NOT NULL DEFAULT 0 ")
                    .append(',')
                    .append("group_name TEXT NOT NULL DEFAULT '', ")
                    .append("keyword TEXT NOT NULL DEFAULT '', ")
                    .append("enable INTEGER NOT NULL DEFAULT 0, ")
                    .append("rsp_enabled INTEGER NOT NULL DEFAULT 0, ")
                    .append("rsp_msg TEXT NOT NULL DEFAULT '', ")
                    .append("kw_wc_opt INTEGER NOT NULL DEFAULT 0, ")
                    .append("key_smsopt INTEGER NOT NULL DEFAULT 0, ")
                    .append("key_callopt INTEGER NOT NULL DEFAULT 0, ")
                    .append("key_blocksource INTEGER NOT NULL DEFAULT 0, ")
                    .append("key_white_list INTEGER NOT NULL DEFAULT 0, ")
                    .append("key_erase_call_log INTEGER NOT NULL DEFAULT 0 ")
                    .append(" ); ");
        
        db.execSQL(blockerTable.toString());

        // Set only after execSQL returns, so a failing CREATE leaves the flag false.
        created = true;
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Has not been implemented.
    }

}
