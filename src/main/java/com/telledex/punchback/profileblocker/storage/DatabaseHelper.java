/*
 * Creates and upgrades the SQLite file profileblocker.db at schema version 3, with a profile table
 * and a numbers table whose rows point to a profile through pf_id. The created flag tells
 * ProfileDatabase, right after it opens the file, that the tables were just made, so it can add an
 * example profile.
 */
package com.telledex.punchback.profileblocker.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {
	// Set when the tables were created by this helper
	private boolean created = false;

	DatabaseHelper(Context context) {
		// Raising this version requires a matching onUpgrade branch for every older version still
		// in use.
		super(context, "profileblocker.db", null, 3);
	}

	final boolean isCreated() {
		return created;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// The create statements already hold every version 3 column, including key_white_list and
		// key_priority, so a fresh install never goes through onUpgrade.
		database.execSQL("CREATE TABLE pfb_profile ( " +
		        "pf_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"pf_name TEXT NOT NULL DEFAULT '', " +
				"keyword TEXT NOT NULL DEFAULT '', " +
				"enable INTEGER NOT NULL DEFAULT 0, " +
				"rsp_enabled INTEGER NOT NULL DEFAULT 0, " +
				"rsp_msg TEXT NOT NULL DEFAULT '', " +
				"kw_wc_opt INTEGER NOT NULL DEFAULT 0, " +
				"key_smsopt INTEGER NOT NULL DEFAULT 0, " + 
				"key_callopt INTEGER NOT NULL DEFAULT 0, " +
				"key_blocksource INTEGER NOT NULL DEFAULT 0, " +
				"key_block_all INTEGER NOT NULL DEFAULT 0, " +
				"key_white_list INTEGER NOT NULL DEFAULT 0, " +
				"key_block_unknown INTEGER NOT NULL DEFAULT 0, " +
				"key_block_anonymous INTEGER NOT NULL DEFAULT 0, " +
	            "key_erase_call_log INTEGER NOT NULL DEFAULT 0, " +
                "key_priority INTEGER NOT NULL DEFAULT 0 " +
				" ); "
                );
		
		database.execSQL("CREATE TABLE pfb_numbers ( " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"key_number TEXT NOT NULL DEFAULT '', " +
				"key_callerid TEXT NOT NULL DEFAULT '', " +
				"pf_id INTEGER NOT NULL DEFAULT 0, " +
                "key_calleridopt INTEGER NOT NULL DEFAULT 0, " +
                "key_wildcardopt INTEGER NOT NULL DEFAULT 0 " +
				"); " 
                );
		
		
		// This is set only after both tables exist; ProfileDatabase.open reads it through
		// isCreated right after getWritableDatabase.
		this.created = true;
	}
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The three handled paths are 1 to 2 (add key_white_list), 1 to 3 (add both columns) and 2
		// to 3 (add key_priority); any other version pair changes nothing.
		if ((oldVersion == 1) && (newVersion == 2))
		{
		  database.execSQL("ALTER TABLE pfb_profile " +
				"ADD key_white_list INTEGER NOT NULL DEFAULT 0" );
		 }
		else if ((oldVersion == 1) && (newVersion == 3))
		{
			database.execSQL("ALTER TABLE pfb_profile " +
					"ADD key_white_list INTEGER NOT NULL DEFAULT 0" );
			database.execSQL("ALTER TABLE pfb_profile " +
			        "ADD key_priority INTEGER NOT NULL DEFAULT 0" );
		}
		else if ((oldVersion == 2) && (newVersion == 3))
		{
			database.execSQL("ALTER TABLE pfb_profile " +
			        "ADD key_priority INTEGER NOT NULL DEFAULT 0" );
			
		}
	}		
}
