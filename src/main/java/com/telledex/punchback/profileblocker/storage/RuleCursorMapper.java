/*
 * Maps rows of a profile query cursor onto ProfileRule objects. readColumnIndexes must run first
 * on a cursor that has the profile columns, and it stores each column's index by name. readRule
 * then builds a rule from the cursor's current row using those indexes. Integer flag columns
 * become booleans, with any nonzero value read as true.
 */
package com.telledex.punchback.profileblocker.storage;

import android.database.Cursor;

final class RuleCursorMapper {
    private int pfIdColumn;
    private int pfNameColumn;
    private int keywordColumn;
    private int kwWcOptColumn;
    private int enableColumn;
    private int rspEnabledColumn;
    private int rspMsgColumn;
    private int keySmsOptColumn;
    private int keyCallOptColumn;
    private int keyBlockSourceColumn;
    private int keyBlockAllColumn;
    private int keyBlockUnknownColumn;
    private int keyBlockAnonymousColumn;
    private int keyEraseCallLogColumn;
    private int keyWhiteListColumn;
    private int keyPriorityColumn;

    /**
     * Indexes are held per mapper, so call this again when the cursor's set of columns changes; a
     * column the cursor lacks yields -1.
     */
    final void readColumnIndexes(Cursor cursor) {
        this.pfIdColumn = cursor.getColumnIndex("pf_id");
        this.pfNameColumn = cursor.getColumnIndex("pf_name");
        this.keywordColumn = cursor.getColumnIndex("keyword");
        this.kwWcOptColumn = cursor.getColumnIndex("kw_wc_opt");
        this.enableColumn = cursor.getColumnIndex("enable");
        this.rspEnabledColumn = cursor.getColumnIndex("rsp_enabled");
        this.rspMsgColumn = cursor.getColumnIndex("rsp_msg");
        this.keySmsOptColumn = cursor.getColumnIndex("key_smsopt");
        this.keyCallOptColumn = cursor.getColumnIndex("key_callopt");
        this.keyBlockSourceColumn = cursor.getColumnIndex("key_blocksource");
        this.keyBlockAllColumn = cursor.getColumnIndex("key_block_all");
        this.keyWhiteListColumn = cursor.getColumnIndex("key_white_list");
        this.keyBlockUnknownColumn = cursor.getColumnIndex("key_block_unknown");
        this.keyBlockAnonymousColumn = cursor.getColumnIndex("key_block_anonymous");
        this.keyEraseCallLogColumn = cursor.getColumnIndex("key_erase_call_log");
        this.keyPriorityColumn = cursor.getColumnIndex("key_priority");
    }

    /**
     * The cursor must already be on a row, since nothing here moves it. Arguments follow the
     * ProfileRule constructor order, so the white-list flag comes after erase-call-log even though
     * its index is read earlier.
     */
    final ProfileRule readRule(Cursor cursor) {
        return new ProfileRule(cursor.getLong(this.pfIdColumn), cursor.getString(this.pfNameColumn), cursor.getString(this.keywordColumn), cursor.getInt(this.kwWcOptColumn), cursor.getInt(this.enableColumn) != 0, cursor.getInt(this.rspEnabledColumn) != 0, cursor.getString(this.rspMsgColumn), cursor.getInt(this.keySmsOptColumn), cursor.getInt(this.keyCallOptColumn), cursor.getInt(this.keyBlockSourceColumn), cursor.getInt(this.keyBlockAllColumn) != 0, cursor.getInt(this.keyBlockUnknownColumn) != 0, cursor.getInt(this.keyBlockAnonymousColumn) != 0, cursor.getInt(this.keyEraseCallLogColumn) != 0, cursor.getInt(this.keyWhiteListColumn) != 0, cursor.getInt(this.keyPriorityColumn));
    }
}
