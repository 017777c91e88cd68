/*
 * Helper for the "PrivateSms" SQLite database at schema version 3. A fresh install runs onCreate,
 * which builds all five tables in their version 3 form. An existing database at version 1 or 2
 * instead goes through onUpgrade, which adds the conversation table and the privatelist columns
 * its version lacks. Both paths must end with the same schema, so a new column has to be added in
 * onCreate and in an upgrade step, and the version number raised.
 */
package com.telledex.punchback.sms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the private SMS database and creates or upgrades its tables.
 */
final class SmsDatabaseHelper extends SQLiteOpenHelper {
        
	SmsDatabaseHelper(Context context) {
		// Raising this version number is what makes older databases go through onUpgrade; the null
		// factory means the default cursor is used.
		super(context, "PrivateSms", null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// privatenumber is UNIQUE, so a second row with the same number violates the constraint;
		// enabled defaults to 1 and the other status columns default to 0.
		db
				.execSQL("create table privatelist (_id integer primary key autoincrement, privatenumber text not null, privatecallerid text , privatelistmessagenumber integer , privatelisttimeout integer, inboxnewmsg integer not null default 0, contactid integer not null default 0, enabled integer not null default 1, source integer not null default 0, lastactivity integer not null default 0, UNIQUE (privatenumber));");
		db
				.execSQL("create table smsinbox (_id integer primary key autoincrement, inboxcallernumber text not null, inboxcallerid text, datereceived text , inboxmsg text, direction text , inboxtimeout integer);");
		// Dates in smsinbox and smsoutbox are text, while msg_time in the conversation table is an
		// integer.
		db
				.execSQL("create table smsoutbox (_id integer primary key autoincrement, outboxreceivernumber text not null, outboxreceiverid text, datesend text , outboxmsg text );");
		db
				.execSQL("create table blockedapp (_id integer primary key autoincrement, pkgname text not null, applabel text, UNIQUE (pkgname));");
		// Conversation table, added in database version 2
		db.execSQL("CREATE TABLE conversation ( _id INTEGER PRIMARY KEY AUTOINCREMENT, msg_addr TEXT NOT NULL DEFAULT '', msg_callerid TEXT NOT NULL DEFAULT '', msg_time INTEGER NOT NULL DEFAULT 0, msg_text TEXT NOT NULL DEFAULT '', msg_direction INTEGER NOT NULL DEFAULT 0, msg_timeout INTEGER NOT NULL DEFAULT 0 ,msg_type INTEGER NOT NULL DEFAULT 0 ,msg_attachment INTEGER NOT NULL DEFAULT 0 , msg_status INTEGER NOT NULL DEFAULT 0  ); ");
	}

	/**
	 * Handles only the pairs 1 to 2, 2 to 3 and 1 to 3; any other pair of versions leaves the
	 * tables unchanged.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		if (oldVersion == 1 && newVersion == 2) {
			addV2Columns(db);
		} 
		else if (oldVersion == 2 && newVersion == 3) {
			// lastactivity is the only column that version 3 adds.
			String sql = "ALTER TABLE privatelist ADD lastactivity INTEGER NOT NULL DEFAULT 0";
			db.execSQL(sql);
		}
		else if (oldVersion == 1 && newVersion == 3) {
			// Going from 1 to 3 applies the version 2 step and then the version 3 step, in the
			// same order as two separate upgrades.
			addV2Columns(db);
			String sql = "ALTER TABLE privatelist ADD lastactivity INTEGER NOT NULL DEFAULT 0";
			db.execSQL(sql);
		}
	}
	
	/**
	 * Builds the version 2 additions: the conversation table first, then four privatelist columns.
	 * Each ALTER adds one column, because SQLite's ADD takes a single column per statement, and a
	 * NOT NULL column needs its DEFAULT so that existing rows get a value.
	 */
	private static void addV2Columns(SQLiteDatabase db) {
		// To create new conversation table first
		db.execSQL("CREATE TABLE conversation ( _id INTEGER PRIMARY KEY AUTOINCREMENT, msg_addr TEXT NOT NULL DEFAULT '', msg_callerid TEXT NOT NULL DEFAULT '', msg_time INTEGER NOT NULL DEFAULT 0, msg_text TEXT NOT NULL DEFAULT '', msg_direction INTEGER NOT NULL DEFAULT 0, msg_timeout INTEGER NOT NULL DEFAULT 0 ,msg_type INTEGER NOT NULL DEFAULT 0 ,msg_attachment INTEGER NOT NULL DEFAULT 0 , msg_status INTEGER NOT NULL DEFAULT 0  ); ");
		
		// Then add additional columns to the old privatelist table
		String sql = "ALTER TABLE privatelist ADD inboxnewmsg INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
		
		sql = "ALTER TABLE privatelist ADD contactid INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
		
		// Existing rows get enabled set to 1, the same value onCreate gives new rows.
		sql = "ALTER TABLE privatelist ADD enabled INTEGER NOT NULL DEFAULT 1";
		db.execSQL(sql);
		
		sql = "ALTER TABLE privatelist ADD source INTEGER NOT NULL DEFAULT 0";
		db.execSQL(sql);
	}

}
