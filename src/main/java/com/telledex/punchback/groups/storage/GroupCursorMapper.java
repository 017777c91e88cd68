package com.telledex.punchback.groups.storage;

import android.database.Cursor;

/**
 * For getting information on call/sms groups from a {@link Cursor}.
 * <p>
 * The cursor needs to be moved to the right position in the result set
 * before calling any of these methods.
 * </p>
 */
final class GroupCursorMapper {

    // Record field indexes.
    
    private int idIndex;
    private int nameIndex;
    private int keywordIndex;
    private int keywordModeIndex;
    private int enableIndex;
    private int responseEnabledIndex;
	private int responseMsgIndex;
    private int smsOptIndex;
    private int callOptIndex;
    private int blockSourceIndex;
    private int eraseCallLogIndex;
    
    private int whiteListIndex;
    private int contactIdIndex;
    
    //
    // Constructors.
    //
    
    GroupCursorMapper() {
    }
    
    /**
     * Builds and returns a new group from the given <code>cursor</code>.
     */
    final Group toGroup(Cursor cursor) {
        // readColumnIndexes must have run against a cursor with the same columns. Flags are stored
        // as 0/1, and any nonzero value reads as true.
        return new Group(cursor.getLong(idIndex),
                         cursor.getString(nameIndex),
                         cursor.getString(keywordIndex),
                         cursor.getInt(keywordModeIndex),
                         cursor.getInt(enableIndex) != 0,
                         cursor.getInt(responseEnabledIndex) != 0,
                         cursor.getString(responseMsgIndex),
                         cursor.getInt(smsOptIndex),
                         cursor.getInt(callOptIndex),
                         cursor.getInt(blockSourceIndex),
                         cursor.getInt(eraseCallLogIndex) != 0,
                         cursor.getInt(whiteListIndex) != 0,
                         cursor.getLong(contactIdIndex));
    }

    /**
     * Reads the given <code>cursor</code> for column name to index mappings.
     */
    final void readColumnIndexes(Cursor cursor) {
        // getColumnIndex returns -1 for a column missing from the projection.
        idIndex = cursor.getColumnIndex("group_id");
        nameIndex = cursor.getColumnIndex("group_name");
        keywordIndex = cursor.getColumnIndex("keyword");
        keywordModeIndex = cursor.getColumnIndex("kw_wc_opt");
        enableIndex = cursor.getColumnIndex("enable");
        responseEnabledIndex = cursor.getColumnIndex("rsp_enabled");
        responseMsgIndex = cursor.getColumnIndex("rsp_msg");
        smsOptIndex = cursor.getColumnIndex("key_smsopt");
        callOptIndex = cursor.getColumnIndex("key_callopt");
        blockSourceIndex = cursor.getColumnIndex("key_blocksource");
        whiteListIndex = cursor.getColumnIndex("key_white_list");
        eraseCallLogIndex = cursor.getColumnIndex("key_erase_call_log");
        contactIdIndex = cursor.getColumnIndex("group_contact_id");
    }
}
