/*
 * Stores profiles and their numbers. open and close manage one DatabaseHelper and its writable
 * database, and most other methods check that state first, returning 0, false or null when the
 * database is closed. Every instance method is synchronized on the instance. Profile lists come
 * back ordered by priority, then by id, and rows become objects through two shared static mappers.
 */
package com.telledex.punchback.profileblocker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class ProfileDatabase {
	private static final String TAG = ProfileDatabase.class.getSimpleName();
	private static final String TABLE = "pfb_profile";
	private static final String NUMBERS_TABLE = "pfb_numbers";
	static final String PROFILE_KEY_ID = "pf_id";
	private static final String NUMBERS_KEY_ID = "_id";
	private static final String KEY_NAME = "pf_name";
	private static final String KEY_KEYWORD = "keyword";
	private static final String KEY_ENABLED = "enable";
	private static final String KEY_AUTOREPLY_ENABLE = "rsp_enabled";
	private static final String KEY_AUTOREPLY_MESSAGE = "rsp_msg";
	private static final String KEY_KEYWORDOPTION = "kw_wc_opt";
	static final String KEY_WILDCARDOPT = "key_wildcardopt";
	private static final String KEY_SMSOPTION = "key_smsopt";
	private static final String KEY_CALLOPTION = "key_callopt";
	private static final String KEY_BLOCKSOURCE = "key_blocksource";
	private static final String KEY_BLOCK_ALL = "key_block_all";
	private static final String KEY_BLOCK_UNKNOWN = "key_block_unknown";
	private static final String KEY_BLOCK_ANONYMOUS = "key_block_anonymous";
	private static final String KEY_ERASE_CALL_LOG = "key_erase_call_log";

	private static final String KEY_WHITE_LIST = "key_white_list";
	static final String KEY_NUMBER = "key_number";
	static final String KEY_CALLERID = "key_callerid";
	static final String KEY_CALLERIDOPT = "key_calleridopt";
	
	
	private static final String KEY_PRIORITY = "key_priority";

	

	// Options for Message Action
	public static final int OPT_NO_MESSAGES = 0;
	public static final int OPT_DELETE_MESSAGES = 1;
	public static final int OPT_SAVE_MESSAGES = 2;
	public static final int OPT_PRIVATE_MESSAGES = 3;
	public static final int OPT_ONLY_REPLY      = 4;
	
	// Options for Phone Call Action
	public static final int OPT_NO_CALLS = 0;
	public static final int OPT_VOICEMAIL_CALLS = 1;
	public static final int OPT_HANGUP_CALLS = 2;
	public static final int OPT_MUTE_CALLS = 3;
	
	// Options for Wildcards
	public static final int OPT_DEFAULT_MATCH = 0;
	
	// Block Source
	public static final int OPT_BLOCKSOURCE_NONE = 0;

	// Options for Block Time
	public static final int OPT_ANYTIME = 0;
	public static final int OPT_CALENDAR_ON = 1;
	public static final int OPT_CALENDAR_OFF = 2;


	private static final String[] NUMBER_COLUMNS = new String[] { NUMBERS_KEY_ID,
			KEY_NUMBER, KEY_CALLERID, PROFILE_KEY_ID, KEY_WILDCARDOPT, KEY_CALLERIDOPT};
	private static final String[] PROFILE_COLUMNS = new String[] { PROFILE_KEY_ID,
		KEY_NAME, KEY_KEYWORD, KEY_KEYWORDOPTION, KEY_ENABLED, KEY_AUTOREPLY_ENABLE, KEY_AUTOREPLY_MESSAGE,
				KEY_SMSOPTION,
				KEY_CALLOPTION, KEY_BLOCKSOURCE, KEY_BLOCK_ALL, KEY_BLOCK_UNKNOWN, KEY_BLOCK_ANONYMOUS, KEY_ERASE_CALL_LOG, KEY_WHITE_LIST, KEY_PRIORITY };

	/**
	 * Both mappers are shared by every instance, and their column indexes are bound again on each
	 * toProfile and toNumber call.
	 */
	private static final RuleCursorMapper profileMapper = new RuleCursorMapper();
	private static final NumberRuleCursorMapper numberMapper = new NumberRuleCursorMapper();

	private SQLiteDatabase database; 	
	private DatabaseHelper databaseHelper; 
	private Context context;

	public ProfileDatabase(Context context) {
		this.context = context;
	}

	final synchronized boolean isOpen() {
		return databaseHelper != null && database != null;
	}

	/**
	 * Opens the database only if it is not already open. If getWritableDatabase throws, database
	 * stays null, so isOpen stays false and a later call tries again. On the first open after the
	 * file was created, an example profile is inserted.
	 */
	final synchronized boolean open() {
		if (!isOpen()) {
			try {
				databaseHelper = new DatabaseHelper(context);
				database = databaseHelper.getWritableDatabase();
				if (databaseHelper.isCreated()) {
					this.insertExampleProfile();
				}
			} catch (SQLException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Both fields are set to null, so the next open builds a new helper.
	 */
	final synchronized void close() {
		if (isOpen()) {
			databaseHelper.close();
			databaseHelper = null;
			database = null;			
		}
	}

	private synchronized boolean checkOpen() {
		return isOpen();
	}

	/**
	 * Inserts a profile into the profile database.
	 * 
	 * @return row id which can be used as the unique id of the rule (or 0 if
	 *         the insertion failed)
	 */
	final synchronized long insertProfile(String name, String profile, int kwOption, boolean enabled,
			boolean autoReplyEnabled, String autoReplyMessage, int smsOption, int callOption, int blockSource, 
			boolean blockAll, boolean blockUnknown, boolean blockAnonymous, boolean eraseCallLog, boolean whiteList ) 
	{

		if (!checkOpen()) {
			return 0;
		}

		ContentValues content = new ContentValues();
		content.clear();
		content.put(KEY_NAME, name);
		content.put(KEY_KEYWORD, profile);
		content.put(KEY_KEYWORDOPTION, kwOption);
		content.put(KEY_ENABLED, (enabled ? 1 : 0));
		content.put(KEY_AUTOREPLY_ENABLE, (autoReplyEnabled ? 1 : 0));
		content.put(KEY_AUTOREPLY_MESSAGE, autoReplyMessage);
		content.put(KEY_SMSOPTION, smsOption); 
		content.put(KEY_CALLOPTION, callOption);
		content.put(KEY_BLOCKSOURCE, blockSource);
		content.put(KEY_BLOCK_ALL, blockAll ? 1 : 0);
		content.put(KEY_WHITE_LIST, whiteList ? 1 : 0);
		content.put(KEY_BLOCK_UNKNOWN, blockUnknown ? 1: 0);
		content.put(KEY_BLOCK_ANONYMOUS, blockAnonymous ? 1 : 0);
		content.put(KEY_ERASE_CALL_LOG, eraseCallLog ? 1: 0);
		// New profiles start at priority 0, which assignDefaultPriorities treats as unset.
		content.put(KEY_PRIORITY, 0);
		
		long rowId = database.insert(TABLE, null, content);
		// SQLiteDatabase.insert returns -1 on failure, so callers only ever see 0 as the failure
		// value.
		if (rowId <= 0) {
			rowId = 0;
		}
		return rowId;
	}

	/**
	 * The caller id option comes before the wildcard option here, the reverse of the NumberRule
	 * constructor. A failed insert's -1 is returned unchanged.
	 */
	final synchronized long insertNumber(String number, String callerId, long profileId, int callerIdOption, int wildcardOption) {
		
		if (!checkOpen()) {
			return 0;
		}
		
		ContentValues content = new ContentValues();
		content.clear();
		content.put(KEY_NUMBER, number);
		content.put(KEY_CALLERID, callerId);
		content.put(PROFILE_KEY_ID, profileId);
		content.put(KEY_CALLERIDOPT, callerIdOption);
		content.put(KEY_WILDCARDOPT, wildcardOption);	
		long rowId = database.insert(NUMBERS_TABLE, null, content);
		return rowId;
	}

	/*
	 * Gives every profile without a priority its own id as priority.
	 */
	final synchronized boolean assignDefaultPriorities() {
	// Every profile still at priority 0 gets its own id as priority, so id 7 gets priority 7. The
	// cursor is null when the database is closed or holds no profiles.
	Cursor	cursor = this.getAllProfiles();
	if (cursor != null  ) { 
		cursor.moveToFirst();
		for (int i =0; i < cursor.getCount(); i++)
		{
		  long id = cursor.getLong(cursor.getColumnIndex(ProfileDatabase.PROFILE_KEY_ID));
		  if ((cursor.getInt(cursor.getColumnIndex(ProfileDatabase.KEY_PRIORITY))) == 0)
		  {
			  updatePriority(id, (int)id);
		  }
		  cursor.moveToNext();
		}
		
	}
	if (cursor != null)
	    cursor.close();
	return true;
	}
	
	// Moves the given profile to the top priority and shifts the ones above it down.
	final synchronized boolean bumpPriorities(ProfileRule profile) {
		
		// Every profile whose priority is at or above the given one (a number less than or equal
		// to it) moves down one place, and then the given profile is set to 1. With A=1, B=2 and
		// C=3, bumping C gives A=2, B=3, C=4, and finally C=1; profiles below C keep their
		// priority.
		Cursor cursor = this.getAllProfiles();
		
		long id = profile.getId();
		int currentPriority = profile.getPriority();
		
		if (cursor != null  ) { 
			cursor.moveToFirst();
			for (int i =0; i < cursor.getCount(); i++)
			{
			  long _id = cursor.getLong(cursor.getColumnIndex(ProfileDatabase.PROFILE_KEY_ID));
			  int priority = cursor.getInt(cursor.getColumnIndex(ProfileDatabase.KEY_PRIORITY));
			  if (priority <= currentPriority)
			  {
				  priority++;
				  updatePriority(_id, priority);
			  }
			  cursor.moveToNext();
			}
			
		}	
		updatePriority(id, 1);
		if (cursor != null)
	       cursor.close();
		return true;
	}
	
	final synchronized boolean updatePriority(
			long id, int priority) {
		
		ContentValues content = new ContentValues();
		content.clear();		
		content.put(KEY_PRIORITY, priority);
		       
		// The id is written into the where clause directly, and the result is true only if a row
		// changed.
		return database.update(TABLE, content, PROFILE_KEY_ID+ "="
				+ id, null) > 0;

	}

	
	
	final synchronized boolean updateProfile(ProfileRule profile) {
		
		long id = profile.getId();
		
		String name = profile.getName();
		String pattern = profile.getPattern();
		// The names are swapped: smsOption holds the match type and is written to
		// KEY_KEYWORDOPTION, while sourceOption holds the SMS option written to KEY_SMSOPTION.
		int smsOption = profile.getMatchType();
		int sourceOption = profile.getSmsOption();
		int callOption = profile.getCallOption();
		int blockSource = profile.getBlockSource();
		boolean enabled = profile.isEnabled();
		boolean autoReplyEnabled = profile.isAutoReplyEnabled();
		String autoReplyMessage = profile.getAutoReplyMessage();
		boolean blockAll = profile.getBlockAll();
		boolean whiteList = profile.getWhiteList();
		boolean blockUnknown = profile.getBlockUnknown();
		boolean blockAnonymous = profile.getBlockAnonymous();
		boolean eraseCallLog = profile.getEraseCallLog();
		int priority = profile.getPriority();
		
		
		if (!checkOpen()) {
			return false;
		}

		ContentValues newValues = new ContentValues();
		newValues.clear();
		// Assign values for each row.
		newValues.put(KEY_NAME, name);
		newValues.put(KEY_KEYWORD, pattern);
		newValues.put(KEY_KEYWORDOPTION, smsOption);
		newValues.put(KEY_ENABLED, (enabled ? 1 : 0));
		newValues.put(KEY_AUTOREPLY_ENABLE, (autoReplyEnabled ? 1 : 0));
		newValues.put(KEY_AUTOREPLY_MESSAGE, autoReplyMessage);
		newValues.put(KEY_SMSOPTION, sourceOption);
		newValues.put(KEY_CALLOPTION, callOption);
		newValues.put(KEY_BLOCKSOURCE, blockSource);
		newValues.put(KEY_BLOCK_ALL, blockAll ? 1 : 0 );
		newValues.put(KEY_WHITE_LIST, whiteList ? 1 : 0 );
		newValues.put(KEY_BLOCK_UNKNOWN, blockUnknown ? 1 : 0);
		newValues.put(KEY_BLOCK_ANONYMOUS, blockAnonymous ? 1 : 0);
		newValues.put(KEY_ERASE_CALL_LOG, eraseCallLog ? 1 : 0);
		newValues.put(KEY_PRIORITY, priority);
		       
		return database.update(TABLE, newValues, PROFILE_KEY_ID+ "="
				+ id, null) > 0;
	}

	
	final synchronized boolean deleteProfile(long id) {
		
		if (!checkOpen()) {
			return false;
		}
		// The profile row is deleted first and its numbers afterwards; the result only reports
		// whether the profile row was removed.
		boolean result = database.delete(TABLE, PROFILE_KEY_ID + "=" + id, null) > 0;
		this.deleteNumbersForProfile(id);
		return result;
	}
	
   final synchronized boolean deleteNumber(NumberRule rule) {
		
		if (!checkOpen()) {
			return false;
		}

	   long ruleId = rule.getProfileId();
	   String number = rule.getNumber();
		
		// Removes every row of this profile whose number equals the rule's number, so duplicates
		// are removed together.
		boolean result = database.delete(NUMBERS_TABLE, PROFILE_KEY_ID + "=" + ruleId
				+ " AND " + KEY_NUMBER + " = ?", new String[] { String.valueOf(number) }) > 0;

		return result;
	}

	private synchronized boolean deleteNumbersForProfile(long id) {

		if (!checkOpen()) {
			return false;
		}
		boolean result = database.delete(NUMBERS_TABLE, PROFILE_KEY_ID + "=" + id, null) > 0;
		return result;
	}

	final synchronized Cursor getAllProfiles() {
		Cursor mCursor = null;
		mCursor = queryProfiles();
		return mCursor;
	}

	final synchronized Cursor getNumbersForProfile(long profileId) {
		Cursor mCursor = null;
		mCursor = queryNumbers("pf_id = " + profileId);
		return mCursor;
	}

	/**
	 * Binds the column indexes to this cursor and then reads its current row, so the cursor must
	 * already be positioned on a row.
	 */
	final synchronized ProfileRule toProfile(Cursor mCursor) {
		profileMapper.readColumnIndexes(mCursor);
		return profileMapper.readRule(mCursor);
	}

	final synchronized NumberRule toNumber(Cursor mCursor) {
		numberMapper.bindColumns(mCursor);
		return numberMapper.readNumberRule(mCursor);
	}

	// Inserted once, right after the database has been created.
	private synchronized void insertExampleProfile()
	{
		// The seed profile is enabled, substring-matches "Black", takes no message action and
		// hangs up calls.
		this.insertProfile("Example Profile", "Black", ProfileDatabase.OPT_DEFAULT_MATCH, true, false, "",
				 ProfileDatabase.OPT_NO_MESSAGES,
				ProfileDatabase.OPT_HANGUP_CALLS,
				ProfileDatabase.OPT_BLOCKSOURCE_NONE,
				false, false, false, false, false);		
	}
 
	// Returns null when the database is closed or holds no profiles.
	private synchronized Cursor queryProfiles() {
	
		if (!checkOpen()) {
			return null;
		}
		// Ties in priority, such as several profiles still at 0, are ordered by id.
		Cursor mCursor = database.query(TABLE, PROFILE_COLUMNS, null, null, null, null, KEY_PRIORITY + " ASC, " + PROFILE_KEY_ID + " ASC");
		if (mCursor != null) {
			boolean isEmpty;
			// A returned cursor is already on its first row; an empty result is closed and turned
			// into null, so callers never get an empty cursor.
			isEmpty = mCursor.moveToFirst() == false;
			if (isEmpty) {
				mCursor.close();
				mCursor = null;
			}
		}
		return mCursor;
	}

	private synchronized Cursor queryNumbers(String where) {
		
		if ( !checkOpen() )
		{
			return null;
		}
		Cursor mCursor = database.query(NUMBERS_TABLE, NUMBER_COLUMNS, where, null, null, null, null);
		if (mCursor != null) {
			boolean isEmpty = mCursor.moveToFirst() == false;
			if (isEmpty) {
				mCursor.close();
				mCursor = null;
			}
		}
		return mCursor;
	}

}
