/*
 * Defines the app's SQLite database, kept at schema version 15, with the blacklist, weapon,
 * droplog, timers, whitelist, applist and masterphone tables. SQLiteOpenHelper compares the
 * version stored in the file with 15. A file with no schema gets onCreate, which builds every
 * table in its final form and seeds four built-in weapons. A file with a lower version gets
 * onUpgrade, which adds only the columns and tables that version lacks. Both paths must end with
 * the same tables and columns, so a change to one needs the matching change to the other; the two
 * private helpers hold the steps for versions 2 and 15 and are shared by many upgrade branches.
 */
package com.telledex.punchback.blockingops;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telledex.punchback.R;

/**
 * SQLiteOpenHelper runs onCreate and onUpgrade inside one transaction when getWritableDatabase or
 * getReadableDatabase first opens the file, so a statement that throws rolls back the whole step
 * and leaves the stored version as it was, and the same step is tried again on the next open.
 */
final class CallBlockerDatabaseHelper extends SQLiteOpenHelper
{

    /**
     * The Context lets SQLiteOpenHelper find the app's database directory; constructing the helper
     * opens nothing, and the file is only read or created on the first getWritableDatabase or
     * getReadableDatabase call.
     */
    CallBlockerDatabaseHelper(final Context context)
    {
        // "CallBlocker" is the database file name, null keeps the default cursor factory, and 15
        // is the version compared with the stored one. If this number is raised to 16, a version 9
        // file runs (9, 11) and then (11, 16), and no branch matches the second pair. Every new
        // target version therefore needs its own branches in onUpgrade, and onCreate must build
        // the new shape as well.
        super(context, "CallBlocker", null, 15);
    }

    /**
     * Runs only for a file that has no schema yet. It writes the version 15 tables directly
     * instead of replaying the upgrade steps, so each column an upgrade branch adds must also
     * appear here with the same type and default. If any statement fails, all of them roll back,
     * the stored version stays 0, and onCreate runs again on the next open.
     */
    @Override
    public final void onCreate(
            final SQLiteDatabase db)
    {
        // Every NOT NULL column has a default, so an insert may give only some values, and a
        // missing phone becomes ''; callerid and weaponname have no default and are NULL when not
        // given. UNIQUE (phone) makes a second row with the same phone string a constraint
        // failure, but the same number written in two formats is two distinct strings and both
        // rows fit.
        db.execSQL("create table blacklist (_id integer primary key autoincrement, phone text not null default '', callerid text , weaponname text  , screenmode integer not null default 0, smsblockingmode integer not null default 0,enabled integer not null default 1, contactid integer not null default 0, timerenabled integer not null default 0 ,blockcallerid INTEGER NOT NULL DEFAULT 0, blockoutgoing INTEGER NOT NULL DEFAULT 0, blockoutgoingmsg INTEGER NOT NULL DEFAULT 0, msgfilter INTEGER NOT NULL DEFAULT 0,msgfiltername TEXT NOT NULL DEFAULT '',msgforwardnum TEXT NOT NULL DEFAULT '',msgforwardemail TEXT NOT NULL DEFAULT '',  UNIQUE (phone));");
        // UNIQUE (weaponname) makes any later weapon whose name equals one already stored a
        // constraint failure, so the four built-in names below must also differ from each other.
        // The built-in rows fill resource and leave uri NULL.
        db.execSQL("create table weapon (_id integer primary key autoincrement, weaponname text not null, uri text , resource integer, displayname text, UNIQUE (weaponname));");
        // The four built-in weapons take ids 1 to 4, which WeaponListDisplay keeps from deletion.
        // Like an added weapon's, the display name is the sound's file name.
        String[] builtInNames = { "Busy signal", "Dial tone", "Fax tone", "Out of service" };
        // builtInNames, builtInFiles and builtInSounds are parallel arrays: index i in each
        // describes the same weapon, so an entry added to one must be added to the other two at
        // the same position.
        String[] builtInFiles = { "busy_signal.wav", "dial_tone.wav", "fax_tone.wav", "out_of_service.wav" };
        // Each R.raw value is the int id generated for a sound file under res/raw, and it goes
        // into the resource column as is.
        int[] builtInSounds = { R.raw.busy_signal, R.raw.dial_tone, R.raw.fax_tone, R.raw.out_of_service };
        // The bound comes from builtInNames alone, so a shorter builtInFiles or builtInSounds
        // would throw ArrayIndexOutOfBoundsException and roll back the whole of onCreate.
        for (int i = 0; i < builtInNames.length; i++) {
            // A new ContentValues for each weapon; uri is never put, so it stays NULL in each of
            // these rows.
            ContentValues weapon = new ContentValues();
            weapon.put("weaponname", builtInNames[i]);
            weapon.put("resource", builtInSounds[i]);
            weapon.put("displayname", builtInFiles[i]);
            // insert returns the new row id, or -1 on failure without throwing, and the result is
            // not checked here. The table is new and the four names differ, so no UNIQUE conflict
            // can arise, and the rows get their ids in array order.
            db.insert("weapon", null, weapon);
        }
        // number is NOT NULL with no default, so every drop log insert must supply it. iscall
        // defaults to 1 and dateinmilli to NULL, the same two columns that the upgrade steps for
        // versions 7 and 8 add, in the same order.
        db.execSQL("create table droplog (_id integer primary key autoincrement, date text , number text not null , callerid text , dropmode text, dateinmilli integer, iscall integer default 1);");
        // These statements are written out here rather than calling createTimersAndWhitelist. That
        // method also adds columns to blacklist, which already has them above, and ADD COLUMN on
        // an existing column throws. Its timers table is the same as this one; its whitelist is
        // the version 2 table, which the later upgrade steps extend to this one.
        db.execSQL("CREATE TABLE timers ( _id INTEGER PRIMARY KEY AUTOINCREMENT, timerphonenumber TEXT NOT NULL DEFAULT '', timercallerid TEXT NOT NULL DEFAULT '', timerstarthour INTEGER NOT NULL DEFAULT 0, timerstophour INTEGER NOT NULL DEFAULT 0 ,timerstartminute INTEGER NOT NULL DEFAULT 0 ,timerstopminute INTEGER NOT NULL DEFAULT 0 ,timerweekday TEXT NOT NULL DEFAULT ''  ); ");
        // The five columns after blockcallerid are the ones the upgrade steps add one at a time,
        // in this same order, so a new whitelist and an upgraded one match column for column.
        db.execSQL("CREATE TABLE whitelist ( _id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL DEFAULT '', callerid TEXT NOT NULL DEFAULT '', contactid INTEGER NOT NULL DEFAULT 0, blockcallerid INTEGER NOT NULL DEFAULT 0, unmute INTEGER NOT NULL DEFAULT 0, unmutenotification INTEGER NOT NULL DEFAULT 0, filtermsgcontent INTEGER NOT NULL DEFAULT 0, volumelevel INTEGER NOT NULL DEFAULT 0, whitelistemail TEXT NOT NULL DEFAULT ''  ); ");
        // ON CONFLICT IGNORE on apkname means an insert whose name is already stored is skipped
        // without an error, so callers cannot rely on an exception to detect a duplicate.
        // timerinminute defaults to 0, and the statement matches the one in
        // createAppListAndMasterPhone.
        db.execSQL("CREATE TABLE applist ( _id INTEGER PRIMARY KEY AUTOINCREMENT, apkname TEXT UNIQUE ON CONFLICT IGNORE NOT NULL DEFAULT '', timerinminute INTEGER NOT NULL DEFAULT 0  ); ");
        // The same rule holds for masternumber: a repeated number is dropped silently, and the
        // stored row keeps its own callerid and priority.
        db.execSQL("CREATE TABLE masterphone ( _id INTEGER PRIMARY KEY AUTOINCREMENT, masternumber TEXT UNIQUE ON CONFLICT IGNORE NOT NULL DEFAULT '', masterphonecallerid TEXT NOT NULL DEFAULT '', masterphonepriority INTEGER NOT NULL DEFAULT 0  ); ");
    }

    /**
     * Each branch is a complete path from one stored version to the target and runs every step in
     * between by itself; none falls through to the next. A file below 11 going past 13 is first
     * taken to 11 and then on from there. A pair of versions matched by no branch runs nothing.
     * Each step is an ADD COLUMN or CREATE TABLE that fails if the column or table already exists.
     * A branch must therefore hold exactly the steps its from-version lacks, and on paths from
     * version 1 whitelist must be created before it is altered.
     */
    @Override
    public final void onUpgrade(
            final SQLiteDatabase db,
            final int fromVersion,
            final int toVersion)
    {
        // The direct branches below only start from 11 when the target is 14 or 15, so a longer
        // jump is cut in two at 11. Worked case: a version 4 file opened at version 15 runs (4,
        // 11), which adds msgfilter, msgfiltername, dateinmilli, iscall, unmutenotification,
        // filtermsgcontent and msgforwardnum, and then (11, 15). Pairs from below 11 that end at
        // 12 or 13 skip this and match a branch directly.
        if ((fromVersion < 11) && (toVersion > 13)) {
            // The inner call has toVersion 11, so it cannot split again and lands in the direct
            // (n, 11) branch for an n from 1 to 10.
            onUpgrade(db, fromVersion, 11);
            // This call has fromVersion 11, so it cannot split again either, and it matches (11,
            // 14) or (11, 15).
            onUpgrade(db, 11, toVersion);
            // Returning here ends the call after both halves; none of the pairs named below has a
            // fromVersion under 11 and a toVersion over 13 in any case.
            return;
        }
        // Only branches with fromVersion 1 call createTimersAndWhitelist. A version 2 file already
        // has timers and whitelist, so running the helper on it would throw on the first CREATE
        // TABLE. In every (n, t) branch the first statement is the step for version n + 1, here
        // the helper that makes version 2.
        if ((fromVersion == 1) && (toVersion == 2)) {
            createTimersAndWhitelist(db);
        } else if ((fromVersion == 2) && (toVersion == 3)) {
            // This is the version 3 step. Existing whitelist rows read 0 for unmute, because
            // SQLite fills a column added with NOT NULL using its default, and it rejects NOT NULL
            // without a non-null default.
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 1) && (toVersion == 3)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 3) && (toVersion == 4)) {
            // This is the version 4 step: blockoutgoing joins blacklist, with 0 in every existing
            // row.
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 1) && (toVersion == 4)) {
            // (1, 4) runs the statements of (1, 3) and then the version 4 step. Every branch (n,
            // t) with t greater than n + 1 is built the same way, so each branch is one statement
            // longer than the branch from the same version to the version before.
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 2) && (toVersion == 4)) {
            // A version 2 file already has whitelist and the five blacklist columns from
            // createTimersAndWhitelist, so its branches start with unmute.
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 1) && (toVersion == 5)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            // This is the version 5 step: msgfilter on blacklist, which is 0 for existing rows.
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 2) && (toVersion == 5)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 3) && (toVersion == 5)) {
            // A version 3 file already has unmute, so its branches start with blockoutgoing, the
            // version 4 step.
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 4) && (toVersion == 5)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 1) && (toVersion == 6)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            // This is the version 6 step: msgfiltername reads '' in existing blacklist rows. A
            // TEXT NOT NULL column needs that non-null default for the ADD to succeed.
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 2) && (toVersion == 6)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 3) && (toVersion == 6)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 4) && (toVersion == 6)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 5) && (toVersion == 6)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 1) && (toVersion == 7)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            // This is the version 7 step. dateinmilli has neither NOT NULL nor a default, so drop
            // log rows written before the upgrade hold NULL there, and a query that sorts or
            // filters on it meets those NULLs.
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
        } else if ((fromVersion == 2) && (toVersion == 7)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
        } else if ((fromVersion == 3) && (toVersion == 7)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
        } else if ((fromVersion == 4) && (toVersion == 7)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
        } else if ((fromVersion == 5) && (toVersion == 7)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
        } else if ((fromVersion == 6) && (toVersion == 7)) {
            // A version 6 file lacks only dateinmilli to reach 7, so this branch is the version 7
            // step alone.
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
        } else if ((fromVersion == 1) && (toVersion == 8)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            // This is the version 8 step. iscall defaults to 1, so after the upgrade every drop
            // log row from before version 8 has iscall = 1.
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
        } else if ((fromVersion == 2) && (toVersion == 8)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
        } else if ((fromVersion == 3) && (toVersion == 8)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
        } else if ((fromVersion == 4) && (toVersion == 8)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
        } else if ((fromVersion == 5) && (toVersion == 8)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
        } else if ((fromVersion == 6) && (toVersion == 8)) {
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
        } else if ((fromVersion == 7) && (toVersion == 8)) {
            // A version 7 file takes this branch only when the target is 8. Opened at the
            // constructor's version 15, the same file goes through (7, 11) and then (11, 15).
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
        } else if ((fromVersion == 1) && (toVersion == 9)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            // This is the version 9 step: unmutenotification on whitelist, which is 0 for existing
            // rows.
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 2) && (toVersion == 9)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 3) && (toVersion == 9)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 4) && (toVersion == 9)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 5) && (toVersion == 9)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 6) && (toVersion == 9)) {
            // Worked case (6, 9): dateinmilli for version 7, iscall for 8 and unmutenotification
            // for 9 run in that order. The two droplog columns come first, but only the ADD
            // statements touching the same table have to keep their order.
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 7) && (toVersion == 9)) {
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 8) && (toVersion == 9)) {
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 1) && (toVersion == 10)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            // This is the version 10 step: filtermsgcontent on whitelist, which is 0 for existing
            // rows.
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 2) && (toVersion == 10)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 3) && (toVersion == 10)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 4) && (toVersion == 10)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 5) && (toVersion == 10)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 6) && (toVersion == 10)) {
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 7) && (toVersion == 10)) {
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 8) && (toVersion == 10)) {
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 9) && (toVersion == 10)) {
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 1) && (toVersion == 11)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            // This is the version 11 step: msgforwardnum on blacklist, which is '' for existing
            // rows. The branches ending at 11 are also the first half of each split at the top of
            // the method, so a file from versions 1 to 10 opened at version 15 passes through one
            // of them.
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 2) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 3) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 4) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 5) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 6) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 7) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 8) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 9) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 10) && (toVersion == 11)) {
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 1) && (toVersion == 12)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            // This is the version 12 step: volumelevel on whitelist, which is 0 for existing rows.
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 2) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 3) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 4) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 5) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 6) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 7) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 8) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 9) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 10) && (toVersion == 12)) {
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 11) && (toVersion == 12)) {
            // With the constructor's version 15, a version 11 file never matches this pair; it
            // matches (11, 15) below, which repeats this statement first.
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 1) && (toVersion == 13)) {
            createTimersAndWhitelist(db);
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            // This is the version 13 step: msgforwardemail on blacklist, which is '' for existing
            // rows. No branch starting below 11 goes further than this; the split at the top of
            // the method covers longer jumps.
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 2) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE whitelist ADD unmute INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 3) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoing INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 4) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfilter INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 5) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE blacklist ADD msgfiltername TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 6) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE droplog ADD dateinmilli INTEGER ");
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 7) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE droplog ADD iscall INTEGER DEFAULT 1 ");
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 8) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE whitelist ADD unmutenotification INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 9) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE whitelist ADD filtermsgcontent INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 10) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE blacklist ADD msgforwardnum TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 11) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 12) && (toVersion == 13)) {
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
        } else if ((fromVersion == 11) && (toVersion == 14)) {
            // From here on only fromVersion 11 to 14 appear, because the split at the top hands
            // every older file over at 11.
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
            // This is the version 14 step: blockoutgoingmsg on blacklist, which is 0 for existing
            // rows.
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoingmsg INTEGER NOT NULL DEFAULT 0");            
        } else if ((fromVersion == 12) && (toVersion == 14)) { 
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoingmsg INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 13) && (toVersion == 14)) { 
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoingmsg INTEGER NOT NULL DEFAULT 0");
        } else if ((fromVersion == 11) && (toVersion == 15)) {
            db.execSQL("ALTER TABLE whitelist ADD volumelevel INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoingmsg INTEGER NOT NULL DEFAULT 0");
            // This is the version 15 step, last in each branch that ends at 15. It creates applist
            // and masterphone and adds whitelistemail; only these four branches call it.
            createAppListAndMasterPhone(db);
        } else if ((fromVersion == 12) && (toVersion == 15)) {
            db.execSQL("ALTER TABLE blacklist ADD msgforwardemail TEXT NOT NULL DEFAULT ''");
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoingmsg INTEGER NOT NULL DEFAULT 0");
            createAppListAndMasterPhone(db);
        } else if ((fromVersion == 13) && (toVersion == 15)) {
            db.execSQL("ALTER TABLE blacklist ADD blockoutgoingmsg INTEGER NOT NULL DEFAULT 0");
            createAppListAndMasterPhone(db);
        } else if ((fromVersion == 14) && (toVersion == 15)) {
            // A version 14 file opened at version 15 lands here and needs nothing but the two new
            // tables and the new whitelist column.
            createAppListAndMasterPhone(db);
        }
    }

    /**
     * This is the version 2 step, called only by branches with fromVersion 1. It creates timers
     * and the early whitelist, then adds five columns to blacklist; in existing blacklist rows
     * enabled becomes 1 and the other four become 0. Its CREATE TABLE and ADD statements all fail
     * if repeated, so it may run at most once on a file.
     */
    private static void createTimersAndWhitelist(
            final SQLiteDatabase db)
    {
        // Start and stop times are separate hour and minute integers, each defaulting to 0, and
        // timerweekday is text defaulting to '', so a timer row can be inserted with any subset of
        // its values.
        db.execSQL("CREATE TABLE timers ( _id INTEGER PRIMARY KEY AUTOINCREMENT, timerphonenumber TEXT NOT NULL DEFAULT '', timercallerid TEXT NOT NULL DEFAULT '', timerstarthour INTEGER NOT NULL DEFAULT 0, timerstophour INTEGER NOT NULL DEFAULT 0 ,timerstartminute INTEGER NOT NULL DEFAULT 0 ,timerstopminute INTEGER NOT NULL DEFAULT 0 ,timerweekday TEXT NOT NULL DEFAULT ''  ); ");
        // The version 2 whitelist: the later steps add unmute, unmutenotification,
        // filtermsgcontent, volumelevel and whitelistemail.
        db.execSQL("CREATE TABLE whitelist ( _id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL DEFAULT '', callerid TEXT NOT NULL DEFAULT '', contactid INTEGER NOT NULL DEFAULT 0, blockcallerid INTEGER NOT NULL DEFAULT 0  ); ");
        // enabled is the only one of these five columns with default 1, so version 1 blacklist
        // rows hold 1 after this step, the same value a new row gets from onCreate's table.
        db.execSQL("ALTER TABLE blacklist ADD enabled INTEGER NOT NULL DEFAULT 1");
        db.execSQL("ALTER TABLE blacklist ADD blockcallerid INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE blacklist ADD contactid INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE blacklist ADD timerenabled INTEGER NOT NULL DEFAULT 0");
        // smsblockingmode is added last here, but it comes before enabled in onCreate's blacklist.
        // A new blacklist and an upgraded one therefore hold the same columns in different
        // positions, and only reads by column name see the same layout in both.
        db.execSQL("ALTER TABLE blacklist ADD smsblockingmode INTEGER NOT NULL DEFAULT 0");
    }
    
    /**
     * This is the version 15 step. It creates the two tables onCreate writes at its end, then adds
     * whitelistemail, which needs whitelist to exist. That holds on every path that reaches it,
     * since whitelist has existed since version 2.
     */
    private static void createAppListAndMasterPhone(
            final SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE applist ( _id INTEGER PRIMARY KEY AUTOINCREMENT, apkname TEXT UNIQUE ON CONFLICT IGNORE NOT NULL DEFAULT '', timerinminute INTEGER NOT NULL DEFAULT 0  ); ");
        db.execSQL("CREATE TABLE masterphone ( _id INTEGER PRIMARY KEY AUTOINCREMENT, masternumber TEXT UNIQUE ON CONFLICT IGNORE NOT NULL DEFAULT '', masterphonecallerid TEXT NOT NULL DEFAULT '', masterphonepriority INTEGER NOT NULL DEFAULT 0  ); ");
        // whitelistemail defaults to '', so whitelist rows from before version 15 read an empty
        // string rather than NULL. On upgraded files it becomes the last whitelist column,
        // matching onCreate.
        db.execSQL("ALTER TABLE whitelist ADD whitelistemail TEXT NOT NULL DEFAULT ''");
    }
}
