/*
 * Turns the current row of a numbers-table cursor into a NumberRule. bindColumns must run on the
 * same cursor before readNumberRule, because the column indexes it looks up by name are stored in
 * fields and reused.
 */
package com.telledex.punchback.profileblocker.storage;

import android.database.Cursor;

final class NumberRuleCursorMapper {

	private int columnNumber;
	private int columnCallerId;
    private int columnProfileId;
    private int columnCallerIdOption;
    private int columnWildcardOption;
	
	final void bindColumns(Cursor cursor)
	{
		this.columnNumber = cursor.getColumnIndex(ProfileDatabase.KEY_NUMBER);
		this.columnCallerId = cursor.getColumnIndex(ProfileDatabase.KEY_CALLERID);
	    this.columnProfileId = cursor.getColumnIndex(ProfileDatabase.PROFILE_KEY_ID);
	    this.columnCallerIdOption = cursor.getColumnIndex(ProfileDatabase.KEY_CALLERIDOPT);
	    this.columnWildcardOption = cursor.getColumnIndex(ProfileDatabase.KEY_WILDCARDOPT);
	}

	final NumberRule readNumberRule(Cursor cursor)
	{
		// The wildcard option is passed before the caller id option to match the parameter order
		// of the NumberRule constructor.
		return new NumberRule(cursor.getString(this.columnNumber),
				cursor.getString(this.columnCallerId),
				cursor.getLong(this.columnProfileId),
				cursor.getInt(this.columnWildcardOption),
				cursor.getInt(this.columnCallerIdOption)
				);
	}
	
	
}
