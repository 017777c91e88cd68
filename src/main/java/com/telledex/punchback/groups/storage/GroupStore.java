/*
 * Wraps the groups SQLite table for insert, update, delete and full-table reads. open builds a
 * fresh GroupDbHelper and writable database, and close releases both. Each data method checks
 * isOpen first and returns 0, false or null when the store is closed. Rows come from queryAll,
 * which leaves the cursor on its first row, and toGroup converts them one at a time through a
 * single static GroupCursorMapper. Each method except the constructor synchronizes on the store
 * instance.
 */
package com.telledex.punchback.groups.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class GroupStore {

    
    /** The database and its helper. */
    private GroupDbHelper helper;
    private SQLiteDatabase database;
    
    /** The main application context. */
    private Context context;
    
    /**
     * Creates this store with the given context.
     */
    public GroupStore(Context context) {
        this.context = context;
    }
    
    /**
     * True if this store is already opened.
     */
    final synchronized boolean isOpen() {
        // Both references are set in open and cleared in close, so either one being null counts as
        // closed.
        return (helper != null && database != null);
    }
    
    /**
     * Opens this database store in read-write mode.
     */
    final synchronized boolean open() {
    	boolean isOpen = true;
        // When the store is already open, the existing helper and database are kept and true is
        // returned without reopening.
        if (!isOpen()) {
            try {
                helper = new GroupDbHelper(context);

                // SQLiteOpenHelper runs onCreate on a new file during getWritableDatabase, so
                // isCreated can be checked only after this call.
                database = helper.getWritableDatabase();
                if (helper.isCreated()) {
                    onOpen();
                }

            } catch (SQLException e) {

            	// The database field was never assigned when getWritableDatabase throws, so isOpen
            	// keeps reporting false.
            	isOpen = false;
            }
        }
        return isOpen;
    }
    
    /**
     * Closes the database if it is open.
     */
    final synchronized void close() {
        if (isOpen()) {
            // Closing the helper closes the database it handed out. Both fields are then nulled so
            // the next open starts over.
            helper.close();

            helper = null;
            database = null;
        }
    }
    
    private synchronized boolean isAvailable() {
        return isOpen();
    }
    
    /**
     * Adds a new call/sms filter group with these given properties.
     * 
     * @return The row id of the group that was just inserted, or 0 on failure.
     */
    final synchronized long insertGroup(String name,
    							   String keyword,
                                   int keywordMode,
                                   boolean enabled,
                                   boolean responseEnabled,
                                   String responseMessage,                     
                                   int smsOption,
                                   int callOption,
                                   int blockSource,
                                   boolean eraseCallLog,
                                   boolean whiteList,
                                   long contactId) {
        long id = 0;
        // A closed store writes nothing and returns 0, the same value used for a failed insert.
        if (!isAvailable()) return id;

        ContentValues values = new ContentValues();
        values.clear();
        values.put("group_name", name);
        values.put("keyword", keyword);
        values.put("kw_wc_opt", keywordMode);
        values.put("enable", (enabled ? 1 : 0));
        values.put("rsp_enabled", (responseEnabled ? 1 : 0));
        values.put("rsp_msg", responseMessage);
        values.put("key_smsopt", smsOption);
        values.put("key_callopt", callOption);
        values.put("key_blocksource", blockSource);
        values.put("key_white_list", whiteList?1:0);
        values.put("key_erase_call_log", eraseCallLog?1:0);
        values.put("group_contact_id", contactId);
        
        // group_id is not in the values, so SQLite assigns it. insert returns the new rowid or -1
        // on error, and the check below turns -1 into 0 so callers test a single failure value.
        id = database.insert("groups",
                             null,
                             values);

        if (id <= 0) {
            // Invalid record.
            id = 0;
        } 
        return id;
    }
    
    /**
     * Updates an existing group in the database.
     */
    final synchronized boolean updateGroup(Group group) {
        final long id = group.getId();
        String name = group.getName();
        String keyword = group.getKeyword();
        int keywordMode = group.getKeywordMode();
        
        int smsOption = group.getSmsOption();
        int callOption = group.getCallOption();
        int blockSource = group.getBlockSource();
        
        boolean enabled = group.isEnabled();
        boolean responseEnabled = group.isResponseEnabled();
        String responseMessage = group.getResponseMessage();
        
        boolean whiteList = group.isWhiteList();
        boolean eraseCallLog = group.isEraseCallLog();
        long contactId = group.getContactId();
        
        boolean updated = false;
        // The group's fields are read before this check. A closed store writes nothing and returns
        // false.
        if (!isAvailable()) return updated;
        
        ContentValues values = new ContentValues();
        values.clear();
        values.put("group_name", name);
        values.put("keyword", keyword);
        values.put("kw_wc_opt", keywordMode);
        values.put("enable", (enabled ? 1 : 0));
        values.put("rsp_enabled", (responseEnabled ? 1 : 0));
        values.put("rsp_msg", responseMessage);
        values.put("key_smsopt", smsOption);
        values.put("key_callopt", callOption);
        values.put("key_blocksource", blockSource);    
        values.put("key_white_list", whiteList?1:0);
        values.put("key_erase_call_log", eraseCallLog?1:0);
        values.put("group_contact_id", contactId);
        
        // The numeric id is concatenated into the where clause; for example, id 5 gives
        // "group_id=5". update returns the number of rows changed, so an id with no row yields 0
        // and the method returns false.
        int count = database.update("groups", 
                values, 
                "group_id=" + id,
                null);
        
        if (count > 0) {
            updated = true;
        }
        
        return updated;
    }
    
    /**
     * Deletes a group.
     */
    final synchronized boolean deleteGroup(long groupId) {
        boolean deleted = false;
        if (!isAvailable()) return deleted;
        
        // Uses the same where-clause form as updateGroup. An id with no matching row deletes
        // nothing and returns false.
        int rowsDeleted = database.delete("groups",
                "group_id=" + groupId, 
                null);
        
        if (rowsDeleted > 0) {
            deleted = true;
        }
        return deleted;
    }
    
    /**
     * Returns a Cursor over all groups in the DB.
     * <p>
     * @see GroupCursorMapper to see how to extract information from the
     *      returned <code>Cursor</code>.
     */
    final synchronized Cursor queryAll() {
        return queryGroupCursor();
    }
    
    final synchronized Group toGroup(Cursor c) {
        // Indexes are re-read from the given cursor on every call because the mapper is one static
        // instance shared by all stores. The mapper looks columns up by name, so the order of
        // COLUMNS does not matter.
        CURSOR_MAPPER.readColumnIndexes(c);
        
        return CURSOR_MAPPER.toGroup(c);
    }
    
    //
    // Helper methods.
    //
    
    /**
     * Called after the database tables were freshly created.
     */
    private synchronized void onOpen() {
    }
    
    //
    // Abstracts the return values.
    //
    
    private synchronized Cursor queryGroupCursor() {
        // A closed store returns null, the same result as an empty table.
        if (!isAvailable()) return null;
        
        Cursor cursor = database.query("groups", 
                                       COLUMNS,
                                       null, null, null, null, null);
        
        // An empty result set is closed and turned into null. A non-null cursor is therefore
        // always on a valid first row, so callers can read a row before calling moveToNext.
        if (cursor != null && !cursor.moveToFirst()) {
            // Result set is empty.
            cursor.close();
            cursor = null;
        }
        return cursor;
    }
    
    
    //
    // Static variables.
    //
    
    private static final String[] COLUMNS = new String[] {
        "group_id",
        "group_name",
        "keyword",
        "kw_wc_opt",
        "enable",
        "rsp_enabled",
        "rsp_msg",
        "key_smsopt",
        "key_callopt",
        "key_blocksource",
        "key_erase_call_log",
        "key_white_list",
        "group_contact_id"
    };
    
    private static final GroupCursorMapper CURSOR_MAPPER = new GroupCursorMapper();
    
    private static final String TAG = GroupStore.class.getSimpleName();
}
