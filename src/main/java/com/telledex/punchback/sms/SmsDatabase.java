/*
 * Stores and reads private-list numbers and their messages in one SQLite database opened through
 * SmsDatabaseHelper, across four tables: privatelist, smsinbox, smsoutbox and conversation. The
 * helper and db fields are shared by every method. Most methods open the database lazily when db
 * is null, but updateConversationMessage, setPrivateEnabled and markConversationRead use db
 * directly and need an earlier open. Storing an incoming message also adjusts per-number counters
 * in privatelist, refreshes PrivateSMSWidget and raises notifications chosen by the
 * blocker_preference settings; the reading queries cancel those notifications again. Numbers are
 * matched against privatelist through findPrivateListEntry, either by PhoneNumberUtils.compare or
 * by exact text.
 */
package com.telledex.punchback.sms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;
import com.telledex.punchback.smsstart.PrivateSMSBoxStart;

public class SmsDatabase {

	private static final String TAG = SmsDatabase.class.getSimpleName();

    /**
     * Supplies the helper, the shared preferences, the system services and the widget manager for
     * every method, so it must stay valid for the whole life of this object.
     */
    private final Context context;
    /**
     * helper and db are set together by open and cleared together by close; isOpen treats the
     * database as open only when both are non-null.
     */
    private SmsDatabaseHelper helper;
    private SQLiteDatabase db;
    /**
     * Fetched again from the system service in each method that posts or cancels, so no call order
     * is needed to initialise it.
     */
    private NotificationManager notificationManager;
    /**
     * Id of the light-only notification. Posting and cancelling both use this field, so each new
     * message replaces the previous light notification instead of adding another, and the read
     * queries cancel exactly that one.
     */
    private int notificationId = 800;

    /**
     * Only stores the context; no database work happens until open or the first method that opens
     * lazily.
     */
    public SmsDatabase(Context context) {
        this.context = context;
    }

    /**
     * Creates a new helper and a writable database only when not already open, so repeated calls
     * reuse the same connection. On SQLException it returns null instead of this, and db is not
     * set; the lazy callers below call it without checking the return value.
     */
    public final SmsDatabase open() {
        try {
            if (!isOpen()) {
                helper = new SmsDatabaseHelper(context);
                db = helper.getWritableDatabase();
            }
        } catch (SQLException e) {
            return null;
        }
        return this;
    }

    /**
     * Closing the helper releases the database it handed out; both fields are then nulled so that
     * the next lazy call builds a fresh helper. SQLException from closing is swallowed, so close
     * never throws that type.
     */
    public final void close() {
        try {
            if (isOpen()) {
               if (helper != null) {
                   helper.close();
               }
               helper = null;
               db = null;
            }
        } catch (SQLException e) { }
    }

    /**
     * Both fields must be non-null; a helper left without a database after a failed open counts as
     * closed, and the next open replaces it.
     */
    private synchronized boolean isOpen() {
        return helper != null && db != null;
    }

    /**
     * Adds a number to privatelist unless an entry already matches it. Returns the new row id, or
     * -1 when a matching entry exists or the insert fails, so callers cannot tell those two apart.
     * The match mode depends on the characters of the stripped number, as in findPrivateListEntry.
     */
    public final long addPrivateNumber(String number, String callerId, int msgNumber, long contactId, int source) {
        if (db == null) {
            open();
        }

        Cursor cursor = null;
        long status = -1;
        boolean usePhoneNumber = true;

        // Stripping first means the duplicate check and the stored value both use the
        // separator-free form; "555-123 4567" is stored as "5551234567".
        number = PhoneNumberUtils.stripSeparators(number);

        // check for non-dialable chars
        for (int i = 0; i < number.length(); i++) {
        	// A character isReallyDialable rejects (it accepts digits, *, # and +) switches to
        	// exact text matching. An empty number never enters the loop and keeps loose matching.
        	if (!PhoneNumberUtils.isReallyDialable(number.charAt(i))) {
        		usePhoneNumber = false;
        		break;
        	}
        }

        // findPrivateListEntry returns a cursor only when an entry matched and null otherwise, so
        // entryExists comes down to a null check.
        cursor = findPrivateListEntry(number, usePhoneNumber);

        // check existing record
        boolean entryExists = (cursor != null) && (cursor.getCount() > 0);
        // Only existence matters here, so the cursor is closed at once; leaving it open would hold
        // database resources until garbage collection.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;

        // insert or give status -1
        status = (entryExists) ? -1 : insertPrivateNumber(number, callerId, msgNumber, 0, contactId, 1, source);
        // A new entry starts with timeout 0, enabled 1 and the sender's message number as given.
        return status;
    }

    /**
     * Writes one privatelist row and returns its id, or -1 from SQLiteDatabase.insert on failure.
     * inboxnewmsg always starts at 0; lastactivity is not written here, only later by
     * updateLastActivity.
     */
    private long insertPrivateNumber(String number, String callerId, int msgNumber, int msgTimeout, long contactId, int enabled, int source) {
        ContentValues args = new ContentValues();
        args.put("privatenumber", number);
        args.put("privatecallerid", callerId);
        args.put("privatelistmessagenumber", msgNumber);
        args.put("privatelisttimeout", msgTimeout);
        args.put("contactid", contactId);
        args.put("enabled", enabled);
        args.put("source", source);
        args.put("inboxnewmsg", 0);
        return db.insert("privatelist", null, args);
    }


    /**
     * Stores an incoming message in smsinbox. The sender's counter, the widget update and any
     * notifications all run before the insert, so they happen even when the insert returns -1.
     * callerNumber is stored exactly as given, without stripping.
     */
    public final long addInboxMessage(String callerNumber, String callerId, String dateReceived, String inboxMsg, String direction, int timeout) {
        if (db == null) { open(); }

        // insert into db
        ContentValues args = new ContentValues();
        args.put("inboxcallernumber", callerNumber);
        args.put("inboxcallerid", callerId);
        args.put("datereceived", dateReceived);
        args.put("inboxmsg", inboxMsg);
        args.put("direction", direction);
        args.put("inboxtimeout", timeout);

        // increment private list new message count
        updateMessageCount(callerNumber, 1);

        // update appWidget
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The "newmail" action marks unread mail on the widget; queryInboxAndClearNotifications
        // and queryConversation send "newmailread" to clear it.
        PrivateSMSWidget.updateWidget(context, manager, "newmail");

        // Notification settings
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);

        // no inbox notifications?
        boolean noNews = prefs.getBoolean("no_new_msg_notif", false);
        // With no_new_msg_notif set, no vibration, light or status bar notification is raised,
        // while the counter, widget and insert around this block still happen.
        if (!noNews) {

            // raise the notifications if enabled in preferences
            boolean inboxNotification = prefs.getBoolean("sms_inbox_notification", false);
            boolean vibrate = prefs.getBoolean("sms_vibrate", false);
            boolean led = prefs.getBoolean("sms_led", false);
            // Defaults to "Blue"; ledNotification matches the name ignoring case, so "blue" works
            // too.
            String ledColor = prefs.getString("led_color", "Blue");

            // create NotificationManager
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // create PendingIntent
            Intent notificationIntent = new Intent(Intent.ACTION_CALL);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            // VIBRATE notification handler---
            if (vibrate) {
                ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
            }

            // LED notification handler
            if (led) {
                // A light-only notification is posted under notificationId. It is removed only by
                // queryInboxAndClearNotifications or queryConversation, and only while sms_led is
                // still set at that time.
                notificationManager.notify(notificationId, ledNotification(ledColor));
            }

            // BUILD notification icon and text
            if (inboxNotification) {

                // set the notification text
                String notificationText = prefs.getString(
                        "privatesms_notification_text", context.getString(StringIds.defaultNotificationText));

                // set the notification headline
                String notificationTitle = prefs.getString(
                        "privatesms_notification_title", context.getString(StringIds.defaultNotificationTitle));

                // set the icon
                Notification notification = null;
                // The key is compared case-sensitively: the first four keys are lower-case and the
                // rest capitalised, so "barcode" matches nothing and falls to the final else. A
                // missing or unknown value ends with iconFake, the same icon as the "fake" key.
                String iconSelection = prefs.getString("privatesms_icon_selection", "fake");
                if (iconSelection.compareTo("grey") == 0) {
                    notification = new Notification(DrawableRes.iconGrey, notificationText, System.currentTimeMillis());
                } else if (iconSelection.compareTo("blue") == 0) {
                    notification = new Notification(DrawableRes.iconBlue, notificationText, System.currentTimeMillis());
                } else if (iconSelection.compareTo("invisible") == 0) {
                    notification = new Notification(DrawableRes.iconInvisible, notificationText, System.currentTimeMillis());
                } else if (iconSelection.compareTo("fake") == 0) {
                    notification = new Notification(DrawableRes.iconFake, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Barcode") == 0) {
                    notification = new Notification(DrawableRes.iconBarcode, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Cards") == 0) {
                    notification = new Notification(DrawableRes.iconCards, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Chart") == 0) {
                    notification = new Notification(DrawableRes.iconChart, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Clock") == 0) {
                    notification = new Notification(DrawableRes.iconClock, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Cloud") == 0) {
                    notification = new Notification(DrawableRes.iconCloud, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Dialog") == 0) {
                    notification = new Notification(DrawableRes.iconDialog, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Dice") == 0) {
                    notification = new Notification(DrawableRes.iconDice, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Disk") == 0) {
                    notification = new Notification(DrawableRes.iconDisk, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Equalizer") == 0) {
                    notification = new Notification(DrawableRes.iconEqualizer, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Filter") == 0) {
                    notification = new Notification(DrawableRes.iconFilter, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Flag") == 0) {
                    notification = new Notification(DrawableRes.iconFlag, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Flash") == 0) {
                    notification = new Notification(DrawableRes.iconFlash, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Globe") == 0) {
                    notification = new Notification(DrawableRes.iconGlobe, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Happy") == 0) {
                    notification = new Notification(DrawableRes.iconHappy, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Light") == 0) {
                    notification = new Notification(DrawableRes.iconLight, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Love") == 0) {
                    notification = new Notification(DrawableRes.iconLove, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Magnet") == 0) {
                    notification = new Notification(DrawableRes.iconMagnet, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Monitor") == 0) {
                    notification = new Notification(DrawableRes.iconMonitor, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Music") == 0) {
                    notification = new Notification(DrawableRes.iconMusic, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Picker") == 0) {
                    notification = new Notification(DrawableRes.iconPicker, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Piechart") == 0) {
                    notification = new Notification(DrawableRes.iconPiechart, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Ruler") == 0) {
                    notification = new Notification(DrawableRes.iconRuler, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Sad") == 0) {
                    notification = new Notification(DrawableRes.iconSad, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Seal") == 0) {
                    notification = new Notification(DrawableRes.iconSeal, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Shopping") == 0) {
                    notification = new Notification(DrawableRes.iconShopping, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Sun") == 0) {
                    notification = new Notification(DrawableRes.iconSun, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Tag") == 0) {
                    notification = new Notification(DrawableRes.iconTag, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Tiles") == 0) {
                    notification = new Notification(DrawableRes.iconTiles, notificationText, System.currentTimeMillis());
                } else if(iconSelection.compareTo("Window") == 0) {
                    notification = new Notification(DrawableRes.iconWindow, notificationText, System.currentTimeMillis());
                } else {
                    // Fallback for any unmatched key, so notification is never null when defaults
                    // and setLatestEventInfo use it below.
                    notification = new Notification(DrawableRes.iconFake, notificationText, System.currentTimeMillis());
                }

                // SOUND notification handler
                boolean playSound = prefs.getBoolean("privatesms_notification_sound", false);
                if (playSound) {
                    // Assignment replaces defaults with sound only; vibration and lights are
                    // handled separately above and are not requested through defaults.
                    notification.defaults = Notification.DEFAULT_SOUND;
                }

                // create PendingIntent
                PendingIntent contentIntent2;
                // Unless the user allows notification access, tapping the notification fires an
                // ACTION_CALL intent instead of opening PrivateSMSBoxStart.
                boolean allowNotificationAccess = prefs.getBoolean("privatesms_allow_notification_access", false);
                if (allowNotificationAccess == false) {
                    contentIntent2 = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_CALL), 0);
                } else {
                    Intent notificationIntent2 = new Intent(context, PrivateSMSBoxStart.class);
                    contentIntent2 = PendingIntent.getActivity(context, 0, notificationIntent2, 0);
                }

                // notificationText serves both as the ticker given to the constructor and as the
                // body set here.
                notification.setLatestEventInfo(context, notificationTitle, notificationText, contentIntent2);
                // Posting under the fixed smsNotificationId replaces any earlier message
                // notification, so at most one is shown however many messages arrive.
                notificationManager.notify(LayoutRes.smsNotificationId, notification);
            }
        }

        long status = -1;
        // The returned value is the new row id or -1, independent of the counter and notification
        // work done above.
        status = db.insert("smsinbox", null, args);
        return status;
    }

    public final long addOutboxMessage(String receiverNumber, String receiverId, String dateSent, String outboxMsg) {
        if (db == null) { open(); }

        // Outbox numbers are stored stripped, and deleteOutboxByNumber and queryOutboxByNumber
        // strip their input too, so those exact matches line up with numbers stored here.
        receiverNumber = PhoneNumberUtils.stripSeparators(receiverNumber);

        ContentValues args = new ContentValues();
        args.put("outboxreceivernumber", receiverNumber);
        args.put("outboxreceiverid", receiverId);
        args.put("datesend", dateSent);
        args.put("outboxmsg", outboxMsg);

        long status = -1;
        status = db.insert("smsoutbox", null, args);

        return status;
    }

    /**
     * Deletes one entry by primary key and reports true only when a row was removed; messages
     * stored for that number in the other tables are left in place.
     */
    public final boolean deletePrivateNumber(long rowId) {
        if (db == null) { open(); }

        return db.delete("privatelist", "_id=" + rowId, null) > 0;
    }

    /**
     * The caller number is read before the row is deleted, so the sender's counter can be
     * decremented. Without a cursor or a matching row, "unknown" is looked up like any other number.
     */
    public final boolean deleteInboxMessage(long rowId) {
        // A failed lazy open leaves db null here as in every other lazy method.
        if (db == null) { open(); }

        // get the entry number
        Cursor c = queryInboxMessage(rowId);
        String number = "unknown";
        if (c != null) {
            if (c.getCount() > 0) {
                // Reading without a move works because queryInboxMessage has already moved to the
                // first row; the count check guards the empty case.
                number = c.getString(c.getColumnIndex("inboxcallernumber"));
            }
            c.close();
        }

        // decrease msg count
        Boolean result = Boolean.valueOf(updateMessageCount(number, -1));

        // The counter decrement above runs whether or not this delete removes a row.
        return db.delete("smsinbox", "_id=" + rowId, null) > 0;
    }

    public final boolean deleteOutboxMessage(long rowId) {
        if (db == null) { open(); }

        return db.delete("smsoutbox", "_id=" + rowId, null) > 0;
    }

    /**
     * Deletes the privatelist entry matching number and returns true only if one was found and
     * removed. The database is opened lazily by findPrivateListEntry, not here.
     */
    public final boolean removePrivateNumber(String number) {
        Cursor cursor = null;
        boolean result = false;
        boolean useCompare = true;

        number = PhoneNumberUtils.stripSeparators(number);

        // check for chars that are neither dialable nor '-'
        for (int i = 0; i < number.length(); i++) {
            // Unlike addPrivateNumber, a '-' is tolerated here; the check runs on the already
            // stripped number.
            if ((!PhoneNumberUtils.isReallyDialable(number.charAt(i))) && (number.charAt(i)!='-')) {
                useCompare = false;
                break;
            }
        }

        cursor = findPrivateListEntry(number, useCompare);

        if ((cursor != null) && (cursor.getCount() > 0)) {
            // retrieve row id and delete
            long rowid = cursor.getLong(cursor.getColumnIndex("_id"));
            cursor.close();
            result = deletePrivateNumber(rowid);
        }

        return result;
    }

    /**
     * Counters are zeroed before the delete so no entry keeps reporting messages that are gone.
     * The result reflects only the delete: false for an already empty inbox.
     */
    public final boolean clearInbox() {
        if (db == null) { open(); }

        // clear all messages
        resetMessageCounts();
        return db.delete("smsinbox", null, null) > 0;
    }

    /**
     * Removes every inbox message whose stored caller number equals the stripped input, and resets
     * that sender's counter.
     */
    public final boolean deleteInboxByNumber(String number) {
        boolean result = false;

        if (db == null) { open(); }

        number = PhoneNumberUtils.stripSeparators(number);

        // reset new message counter
        updateMessageCount(number, 0);

        // Matches the stored caller number exactly; addInboxMessage stores it unstripped, so rows
        // stored with separators do not match the stripped form.
        result = db.delete("smsinbox", "inboxcallernumber=?", new String[] { String.valueOf(number) }) > 0;

        return result;
    }

    /**
     * Exact match on the stripped number, which agrees with how addOutboxMessage stores it.
     */
    public final boolean deleteOutboxByNumber(String number) {
        if (db == null) { open(); }

        number = PhoneNumberUtils.stripSeparators(number);

        return db.delete("smsoutbox", "outboxreceivernumber=?", new String[] { String.valueOf(number) }) > 0;
    }

    /**
     * Removes every outbox row; true only if at least one existed.
     */
    public final boolean clearOutbox() {
        if (db == null) { open(); }

        return db.delete("smsoutbox", null, null) > 0;
    }

    /**
     * Removes every entry; inbox, outbox and conversation rows for those numbers are kept.
     */
    public final boolean clearPrivateList() {
        if (db == null) { open(); }

        return db.delete("privatelist", null, null) > 0;
    }

    /**
     * Returns every entry, the most recent lastactivity first; lastactivity is written when a
     * conversation message is added. The cursor is not moved, and the caller must close it.
     */
    public final Cursor queryPrivateList() {
        if (db == null) { open(); }

        return db.query("privatelist",
                new String[] {
                "_id",
                "privatenumber",
                "privatecallerid",
                "privatelistmessagenumber",
                "privatelisttimeout",
                "inboxnewmsg",
                "contactid",
                "enabled",
                "source"},
                null,
                null,
                null,
                null,
                "lastactivity DESC");
    }

    /**
     * True when no entry has enabled=1, which includes an empty list; false as soon as one enabled
     * entry exists. The cursor is closed on both paths.
     */
    public final boolean isPrivateListDisabled() {
        if (db == null) { open(); }

        Cursor cursor = db.query("privatelist",
                new String[] {
                "enabled"},
                "enabled=1",
                null,
                null,
                null,
                null);

        if ((cursor == null) || (cursor.getCount() == 0)) {
            if (cursor != null) {
                cursor.close();
            }
            return true; //disabled
        }
        cursor.close();
        return false;
    }

    /**
     * Marks mail as read on the widget, cancels the status bar and light notifications when their
     * settings are on, then returns the whole inbox. Unlike queryConversation it leaves every
     * counter unchanged.
     */
    public final Cursor queryInboxAndClearNotifications() {
        if (db == null) { open(); }

        // update Widget
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // "newmailread" is sent before the query, so the widget changes even if the caller never
        // reads the cursor.
        PrivateSMSWidget.updateWidget(context, manager, "newmailread");

        // Notification settings
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);

        // cancel notifications if enabled in settings
        boolean inboxNotification = prefs.getBoolean("sms_inbox_notification", false);
        boolean led = prefs.getBoolean("sms_led", false);

        // create NotificationManager
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (inboxNotification) {
            notificationManager.cancel(LayoutRes.smsNotificationId);
        }

        if (led) {
            notificationManager.cancel(notificationId);
        }

        // Newest first by _id. The cursor is not moved, so callers start before the first row and
        // must close it.
        Cursor cursor = db.query("smsinbox",
                new String[] {
                "_id",
                "inboxcallernumber",
                "inboxcallerid",
                "datereceived",
                "inboxmsg",
                "direction",
                "inboxtimeout"},
                null,
                null,
                null,
                null,
                "_id desc");

        return cursor;
    }

    /**
     * Returns every outbox row, newest first by _id, unmoved; the caller closes it.
     */
    public final Cursor queryOutbox() {
        if (db == null) { open(); }

        Cursor cursor = db.query("smsoutbox",
                new String[] {
                "_id",
                "outboxreceivernumber",
                "outboxreceiverid",
                "datesend",
                "outboxmsg"},
                null,
                null,
                null,
                null,
                "_id desc");

        return cursor;
    }

    /**
     * Returns the entry with this _id, already moved to the first row so fields can be read at
     * once. When rowId matches nothing the cursor is empty, so check getCount before reading. Only
     * five columns are included, not inboxnewmsg, contactid, enabled or source.
     */
    public final Cursor queryPrivateListEntry(long rowId) {
        if (db == null) { open(); }

        Cursor cursor = db.query(true,
                "privatelist",
                new String[] {
                "_id",
                "privatenumber",
                "privatecallerid",
                "privatelistmessagenumber",
                "privatelisttimeout"
                },
                "_id=" + rowId,
                null,
                null,
                null,
                null,
                null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    // A light-only notification. The light color is chosen by a case-insensitive name. Any other
    // name leaves ledARGB at 0.
    private static Notification ledNotification(String ledColor) {
        Notification notification = new Notification();
        notification.icon = DrawableRes.iconInvisible;
        // Assigning flags, rather than OR-ing, leaves FLAG_SHOW_LIGHTS as the only flag set.
        notification.flags = Notification.FLAG_SHOW_LIGHTS;

        if (ledColor.compareToIgnoreCase("Blue") == 0) {
            notification.ledARGB = 0xFF0000FF; // Blue
        } else if (ledColor.compareToIgnoreCase("Red") == 0) {
            notification.ledARGB = 0xFFFF0000;
        } else if (ledColor.compareToIgnoreCase("Green") == 0) {
            notification.ledARGB = 0xFF00FF00;
        } else if (ledColor.compareToIgnoreCase("Yellow") == 0) {
            notification.ledARGB = 0xFFFFFF00;
        }
        // The light blinks 1000 ms on and 500 ms off, a cycle of 1.5 seconds.
        notification.ledOnMS = 1000;
        notification.ledOffMS = 500;
        return notification;
    }

    /**
     * The cursor is moved to its first row and may be empty. deleteInboxMessage checks the count
     * before reading it.
     */
    public final Cursor queryInboxMessage(long rowId) {
        if (db == null) { open(); }

        // The row id is appended to the selection as a number, so only the matching row is
        // returned.
        Cursor cursor = db.query(true,
                "smsinbox",
                new String[] {
                "_id",
                "inboxcallernumber",
                "inboxcallerid",
                "datereceived",
                "inboxmsg",
                "direction",
                "inboxtimeout"},
                "_id=" + rowId,
                null,
                null,
                null,
                "_id desc",
                null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Returns the outbox row with this _id, moved to the first row; the cursor is empty when
     * nothing matches.
     */
    public final Cursor queryOutboxMessage(long rowId) {
        if (db == null) { open(); }

        Cursor cursor = db.query(true,
                "smsoutbox",
                new String[] {
                "_id",
                "outboxreceivernumber",
                "outboxreceiverid",
                "datesend",
                "outboxmsg"},
                "_id=" + rowId,
                null,
                null,
                null,
                "_id desc",
                null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Always uses PhoneNumberUtils.compare against every stored number, whatever characters the
     * input contains, and stops at the first match. Any exception during the scan is caught and
     * gives false, the same answer as no match.
     */
    public final Boolean containsPrivateNumber(String number) {
        Cursor cursor = null;

        if (db == null) { open(); }

        number = PhoneNumberUtils.stripSeparators(number);

        if (db == null) { open(); }

        try {
            cursor = db.query(true,
                    "privatelist",
                    new String[] {
                    "privatenumber"
                    },
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
            if ((cursor != null) && (cursor.getCount() > 0))
            {
                cursor.moveToFirst();
                // The count is taken once and the loop moves one row per pass, so every stored
                // number is visited at most once.
                int PhoneNumberCount = cursor.getCount();
                int colIndex = cursor.getColumnIndex("privatenumber");
                for (int i = 0; i < PhoneNumberCount; i++)
                {
                    String phoneNumber = cursor.getString(colIndex);
                    // compare treats numbers as equal when they are identical enough for caller ID
                    // purposes, so different formats of the same number can match.
                    if (PhoneNumberUtils.compare(phoneNumber, number)) {
                        cursor.close();
                        return true;
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Looks up a privatelist entry either loosely with PhoneNumberUtils.compare or by exact text,
     * as the caller chooses, and returns an open cursor on the matching row or null. Every
     * non-null result has at least one row, and the caller owns it and must close it.
     */
    public final Cursor findPrivateListEntry(String number, boolean useCompare) {
        Cursor cursor = null;

        if (db == null) { open(); }

        number = PhoneNumberUtils.stripSeparators(number);

        // Loose mode loads every entry and walks them in order, so the cost grows with the list;
        // the first entry that compares equal wins.
        if (useCompare) {
            cursor = db.query(true,
                    "privatelist",
                    new String[] {
                    "_id",
                    "privatenumber",
                    "privatecallerid",
                    "privatelistmessagenumber",
                    "privatelisttimeout",
                    "inboxnewmsg",
                    "contactid",
                    "enabled",
                    "source"
                    },
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if ((cursor != null) && (cursor.getCount() > 0)) {

                cursor.moveToFirst();
                int PhoneNumberCount = cursor.getCount();
                int colIndex = cursor.getColumnIndex("privatenumber");

                for (int i = 0; i < PhoneNumberCount; i++)
                {
                    String phoneNumber = cursor.getString(colIndex);
                    if (PhoneNumberUtils.compare(phoneNumber, number)) {
                        // Returned open and positioned on the matching row, not on the first row
                        // of the cursor.
                        return cursor;
                    }
                    cursor.moveToNext();
                }
            }

        } else {
            // Exact mode binds the stripped number as an argument, so only entries stored with
            // that same text match.
            cursor = db.query(true,
                    "privatelist",
                    new String[] {
                    "_id",
                    "privatenumber",
                    "privatecallerid",
                    "privatelistmessagenumber",
                    "privatelisttimeout",
                    "inboxnewmsg",
                    "contactid",
                    "enabled",
                    "source"
                    },
                    "privatenumber = ?",
                    new String[] { String.valueOf(number) },
                    null,
                    null,
                    null,
                    null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                return cursor;
            }
        }
        // Reached when nothing matched in either mode; closing here means a caller only ever has
        // to close a non-null result.
        cursor.close();

        return null;
    }

    /**
     * Returns the inbox rows whose stored caller number equals the stripped input, moved to the
     * first row; empty when none match.
     */
    public final Cursor queryInboxByNumber(String number) {
        if (db == null) { open(); }

        number = PhoneNumberUtils.stripSeparators(number);

        Cursor cursor = db.query(true,
                "smsinbox",
                new String[] {
                "_id",
                "inboxcallernumber",
                "inboxcallerid",
                "datereceived",
                "inboxmsg",
                "direction",
                "inboxtimeout"},
                "inboxcallernumber=?",
                new String[] { String.valueOf(number) },
                null,
                null,
                null,
                null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the outbox rows for the stripped number, moved to the first row; outbox numbers are
     * stored stripped, so the forms agree.
     */
    public final Cursor queryOutboxByNumber(String number) {
        if (db == null) { open(); }

        number = PhoneNumberUtils.stripSeparators(number);

        Cursor cursor = db.query(true,
                "smsoutbox",
                new String[] {
                "_id",
                "outboxreceivernumber",
                "outboxreceiverid",
                "datesend",
                "outboxmsg"},
                "outboxreceivernumber=?",
                new String[] { String.valueOf(number) },
                null,
                null,
                null,
                null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Zeroes privatelistmessagenumber on every entry. Returns true when at least one row changed
     * and false for an empty list or on SQLiteException.
     */
    private boolean resetMessageCounts() {
        if (db == null) { open(); }

        boolean result = false;
        ContentValues args = new ContentValues();

        args.put("privatelistmessagenumber", 0);

        try {
            if (db.update("privatelist", args, null, null) > 0) {
                result = true;
            }
        } catch (SQLiteException e) {
            result = false;
        }

        return result;
    }

    /**
     * Changes one entry's message counter: nb 0 resets it, any other nb is added and the result
     * floored at 0. Returns false when the number has no entry or the update fails.
     */
    private boolean updateMessageCount(String number, int nb) {
        Cursor cursor = null;
        int writeCount = 0;
        boolean result = false;

        if (db == null) { open(); }

        boolean usePhoneNumber = true;

        // check for non-dialable chars
        for (int i = 0; i < number.length(); i++) {
            // Checked before stripping: "555-1234" contains '-', so the exact path is used, and
            // findPrivateListEntry then looks for the stripped text "5551234".
            if (!PhoneNumberUtils.isReallyDialable(number.charAt(i))) {
                usePhoneNumber = false;
                break;
            }
        }

        cursor = findPrivateListEntry(number, usePhoneNumber);

        // No matching entry leaves every counter untouched, e.g. for a message from a number not
        // on the list.
        if (cursor != null) {
            // find in database
            int colIndexCount = cursor.getColumnIndex("privatelistmessagenumber");
            int colIndexId = cursor.getColumnIndex("_id");
            int msgnb = cursor.getInt(colIndexCount);
            long id = cursor.getLong(colIndexId);

            // Reset when nb is 0: 3 becomes 0. Otherwise 3 with +1 gives 4, and 0 with -1 gives
            // -1, which the next line clamps to 0.
            writeCount = (nb == 0) ? 0 : msgnb + nb;
            writeCount = (writeCount < 0) ? 0 : writeCount;

            // update in database
            ContentValues args = new ContentValues();
            args.put("privatelistmessagenumber", writeCount);
            cursor.close();

            try {
                // Written by _id, so exactly the entry found above changes, even when loose
                // matching found it under a different format.
                if (db.update("privatelist", args, "_id=" + id, null) > 0) {
                    result = true;
                }
            } catch (SQLiteException e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Counts by running the full list query and closing it; returns 0 only when no cursor comes
     * back.
     */
    public final int countPrivateList() {
        Cursor cursor = queryPrivateList();
        if (cursor != null) {
            int nbevent = cursor.getCount();
            cursor.close();
            return nbevent;
        }
        return 0;
    }

    // SMS Conversation
    public final boolean updateConversationMessage(long rowId, String newText, long newDateReceived) {
        // Replaces the text and time of one conversation row. This method does not open the
        // database, so db must already be open.
        boolean result = false;

        ContentValues args = new ContentValues();
        args.put("msg_text", newText);
        args.put("msg_time", newDateReceived);

        try {
            if (db.update("conversation", args, "_id=" + rowId, null) > 0) {
                result = true;
            }
        } catch (SQLiteException e) {
            result = false;
        }

        return result;
    }


    /**
     * Stores one conversation message. Every message updates lastactivity; a non-zero msgType
     * stores the message at once without counter, widget or notification. A zero msgType also
     * requires an exact privatelist entry, updates the unread counter, and raises notifications
     * unless no_new_msg_notif is set.
     */
    public final long addConversationMessage(String callerNumber, String callerId, long dateTime, String msgText,
            int direction, int msgType, int timeoutTime) {

        if (db == null) {
            open();
        }

        // insert into db
        ContentValues args = new ContentValues();
        args.put("msg_addr", callerNumber);
        // A null caller id is stored as "Unknown", so msg_callerid is never null from this method.
        if (callerId != null) {
            args.put("msg_callerid", callerId);
        } else {
            args.put("msg_callerid", "Unknown");
        }

        args.put("msg_time", dateTime);
        args.put("msg_text", msgText);
        args.put("msg_direction", direction);
        // Timeout, type and attachment are always stored as 0; the msgType argument goes into
        // msg_status and timeoutTime only reaches the unread counter.
        args.put("msg_timeout", 0);
        args.put("msg_type", 0);
        args.put("msg_attachment", 0);
        args.put("msg_status", msgType);

        // store the lastactivity
        updateLastActivity(callerNumber, dateTime);

        // Reached after updateLastActivity has run, so even messages stored on this early path
        // move their number up in queryPrivateList.
        if (msgType != 0) {
            long status = -1;
            status = db.insert("conversation", null, args);
            return status;
        }

        // increment private list new message count
        if (!updateInboxNewMsgCount(callerNumber, 1, timeoutTime)) {
            // If no privatelist row has exactly this privatenumber, the message is not stored at
            // all and -1 is returned, unlike addInboxMessage.
            return -1;
        }

        // update appWidget
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // As in addInboxMessage, the widget is told about new mail only after the counter update
        // has succeeded.
        PrivateSMSWidget.updateWidget(context, manager, "newmail");

        // Notification settings
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference",
                Context.MODE_MULTI_PROCESS);
        // no event/sms notification?
        boolean noNews = prefs.getBoolean("no_new_msg_notif", false);
        // With no_new_msg_notif set the message is stored immediately and no vibration, light or
        // notification follows.
        if (noNews) {
            // skip notifications, still store the message
            return db.insert("conversation", null, args);
        }

        // raise the notifications if enabled in preferences
        boolean inboxNotification = prefs.getBoolean("sms_inbox_notification", false);
        boolean vibrate = prefs.getBoolean("sms_vibrate", false);
        boolean led = prefs.getBoolean("sms_led", false);
        // Read here once for the tap action built further below.
        boolean allowNotificationAccess = prefs.getBoolean("privatesms_allow_notification_access", false);
        String ledColor = prefs.getString("led_color", "Blue");

        // create NotificationManager
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // VIBRATE notification handler---
        if (vibrate) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
        }

        // BLINK LED notification handler
        if (led) {
            // Same light-only notification as in addInboxMessage, posted under the shared
            // notificationId so a newer one replaces it.
            notificationManager.notify(notificationId, ledNotification(ledColor));
        }

        // inbox notification handler -----------------
        if (inboxNotification) {

            // set the notification text
            String notificationText = prefs.getString("privatesms_notification_text",
                    context.getString(StringIds.defaultNotificationText));

            // set the notification headline
            String notificationTitle = prefs.getString("privatesms_notification_title",
                    context.getString(StringIds.defaultNotificationTitle));

            // set the icon
            Notification notification = null;
            // Same case-sensitive keys as in addInboxMessage, with iconFake for a missing or
            // unknown value.
            String iconSelection = prefs.getString("privatesms_icon_selection", "fake");
            if (iconSelection.compareTo("grey") == 0) {
                notification = new Notification(DrawableRes.iconGrey, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("blue") == 0) {
                notification = new Notification(DrawableRes.iconBlue, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("invisible") == 0) {
                notification = new Notification(DrawableRes.iconInvisible, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("fake") == 0) {
                notification = new Notification(DrawableRes.iconFake, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Barcode") == 0) {
                notification = new Notification(DrawableRes.iconBarcode, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Cards") == 0) {
                notification = new Notification(DrawableRes.iconCards, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Chart") == 0) {
                notification = new Notification(DrawableRes.iconChart, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Clock") == 0) {
                notification = new Notification(DrawableRes.iconClock, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Cloud") == 0) {
                notification = new Notification(DrawableRes.iconCloud, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Dialog") == 0) {
                notification = new Notification(DrawableRes.iconDialog, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Dice") == 0) {
                notification = new Notification(DrawableRes.iconDice, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Disk") == 0) {
                notification = new Notification(DrawableRes.iconDisk, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Equalizer") == 0) {
                notification = new Notification(DrawableRes.iconEqualizer, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Filter") == 0) {
                notification = new Notification(DrawableRes.iconFilter, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Flag") == 0) {
                notification = new Notification(DrawableRes.iconFlag, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Flash") == 0) {
                notification = new Notification(DrawableRes.iconFlash, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Globe") == 0) {
                notification = new Notification(DrawableRes.iconGlobe, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Happy") == 0) {
                notification = new Notification(DrawableRes.iconHappy, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Light") == 0) {
                notification = new Notification(DrawableRes.iconLight, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Love") == 0) {
                notification = new Notification(DrawableRes.iconLove, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Magnet") == 0) {
                notification = new Notification(DrawableRes.iconMagnet, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Monitor") == 0) {
                notification = new Notification(DrawableRes.iconMonitor, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Music") == 0) {
                notification = new Notification(DrawableRes.iconMusic, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Picker") == 0) {
                notification = new Notification(DrawableRes.iconPicker, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Piechart") == 0) {
                notification = new Notification(DrawableRes.iconPiechart, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Ruler") == 0) {
                notification = new Notification(DrawableRes.iconRuler, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Sad") == 0) {
                notification = new Notification(DrawableRes.iconSad, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Seal") == 0) {
                notification = new Notification(DrawableRes.iconSeal, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Shopping") == 0) {
                notification = new Notification(DrawableRes.iconShopping, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Sun") == 0) {
                notification = new Notification(DrawableRes.iconSun, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Tag") == 0) {
                notification = new Notification(DrawableRes.iconTag, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Tiles") == 0) {
                notification = new Notification(DrawableRes.iconTiles, notificationText, System.currentTimeMillis());
            } else if (iconSelection.compareTo("Window") == 0) {
                notification = new Notification(DrawableRes.iconWindow, notificationText, System.currentTimeMillis());
            } else {
                notification = new Notification(DrawableRes.iconFake, notificationText, System.currentTimeMillis());
            }

            // SOUND notification handler
            boolean playSound = prefs.getBoolean("privatesms_notification_sound", false);
            if (playSound) {
                // Assignment replaces defaults with sound only.
                notification.defaults = Notification.DEFAULT_SOUND;
            }

            // create PendingIntent
            PendingIntent contentIntent2;
            // Without notification access, tapping fires ACTION_CALL instead of opening
            // PrivateSMSBoxStart.
            if (allowNotificationAccess == false) {
                Intent notificationIntent2 = new Intent(Intent.ACTION_CALL);
                contentIntent2 = PendingIntent.getActivity(context, 0, notificationIntent2, 0);
            } else {
                Intent notificationIntent2 = new Intent(context, PrivateSMSBoxStart.class);
                contentIntent2 = PendingIntent.getActivity(context, 0, notificationIntent2, 0);
            }

            notification.setLatestEventInfo(context, notificationTitle, notificationText, contentIntent2);
            // Shares smsNotificationId with addInboxMessage, so inbox and conversation messages
            // replace each other's notification.
            notificationManager.notify(LayoutRes.smsNotificationId, notification);
        }

        long status = -1;

        // Inserted last, after all side effects; the result is the new row id or -1.
        status = db.insert("conversation", null, args);

        return status;

    }


    /**
     * Marks mail as read on the widget, cancels notifications enabled in the settings, and returns
     * every column of the conversation with callerNumber, newest first by msg_time and moved to
     * the first row. It then resets that number's unread counter.
     */
    public final Cursor queryConversation(String callerNumber) {
        if (db == null) {
            open();
        }

        // update Widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        PrivateSMSWidget.updateWidget(context, appWidgetManager, "newmailread");

        // Notification settings
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference",
                Context.MODE_MULTI_PROCESS);

        // cancel notifications if enabled in settings
        boolean inboxNotification = prefs.getBoolean("sms_inbox_notification", false);
        boolean led = prefs.getBoolean("sms_led", false);

        // create NotificationManager
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (inboxNotification) {
            notificationManager.cancel(LayoutRes.smsNotificationId);
        }

        if (led) {
            notificationManager.cancel(notificationId);
        }

        Cursor cursor = null;

        // A null projection returns every column; the address is bound as an argument and matched
        // exactly, without stripping.
        cursor = db.query(true,
                "conversation",
                null,
                "msg_addr=?",
                new String[] { String.valueOf(callerNumber) },
                null,
                null,
                "msg_time DESC ",
                null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        // reset new message counter
        updateInboxNewMsgCount(callerNumber, 0, 0);

        // The counter reset above matches privatenumber exactly and leaves msg_status untouched;
        // markConversationRead is what sets messages read.
        return cursor;
    }

    /**
     * Returns only address and text for one number, newest first and moved to the first row, so
     * the first row holds the latest message.
     */
    public final Cursor queryConversationSummary(String callerNumber) {
        if (db == null) { open(); }

        Cursor cursor = null;

        cursor = db.query("conversation",
                new String[] {
                "msg_addr",
                "msg_text"
                },
                "msg_addr= ?",
                new String[] { String.valueOf(callerNumber) },
                null,
                null,
                "msg_time desc");

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Returns the inboxnewmsg value of the matching entry, or 0 when the number has no entry. The
     * match mode is chosen on the unstripped text, as in updateMessageCount.
     */
    public final long getUnreadCount(String callerNumber) {
        boolean usePhoneNumber = true;
        long count=0;

        // check for non-dialable chars
        for (int i = 0; i < callerNumber.length(); i++) {
            if (!PhoneNumberUtils.isReallyDialable(callerNumber.charAt(i))) {
                usePhoneNumber = false;
                break;
            }
        }

        Cursor cursor = findPrivateListEntry(callerNumber, usePhoneNumber);

        if (cursor != null) {

            if ((cursor != null) && (cursor.getCount() > 0)) {

                int colIndex = cursor.getColumnIndex("inboxnewmsg");
                count = cursor.getLong(colIndex);
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Deletes one conversation row by _id; the unread counter is not changed.
     */
    public final boolean deleteConversationMessage(long rowId) {
        if (db == null) { open(); }

        return db.delete("conversation", "_id=" + rowId, null) > 0;
    }

    /**
     * Deletes every conversation row with exactly this address; the entry's counters are left as
     * they are.
     */
    public final boolean deleteConversationByAddress(String callerNumber) {
        if (db == null) { open(); }

        return db.delete("conversation", "msg_addr= ?", new String[] { String.valueOf(callerNumber) }) > 0;
    }

    /**
     * Deletes the rows with this address and exact time, which is how a single message can be
     * removed without knowing its _id.
     */
    public final boolean deleteConversationAt(String callerNumber, long dateReceived) {
        if (db == null) { open(); }

        // The time is appended as a number while the address is bound as an argument; both must
        // equal for a row to go.
        return db.delete("conversation", "msg_addr= ?"
                + " AND " + "msg_time" + "=" + dateReceived, new String[] { String.valueOf(callerNumber) }) > 0;
    }

    /**
     * Removes every conversation row; privatelist counters keep their values.
     */
    public final boolean clearConversations() {
        if (db == null) { open(); }

        return db.delete("conversation", null, null) > 0;
    }

    /**
     * Sets contactid on the entry matching number, with the match mode chosen on the unstripped
     * text; false when there is no entry or the update fails.
     */
    public final boolean updateContactId(String number, long contactId) {
        Cursor cursor = null;
        boolean result = false;
        boolean usePhoneNumber = true;

        // check for non-dialable chars
        for (int i = 0; i < number.length(); i++) {
            if (!PhoneNumberUtils.isReallyDialable(number.charAt(i))) {
                usePhoneNumber = false;
                break;
            }
        }

        cursor = findPrivateListEntry(number, usePhoneNumber);

        if (cursor != null) {
            // find in database
            int colIndex = cursor.getColumnIndex("_id");
            long id = cursor.getLong(colIndex);

            // update in database
            ContentValues args = new ContentValues();
            args.put("contactid", contactId);
            cursor.close();

            try {
                if (db.update("privatelist", args, "_id=" + id, null) > 0) {
                    result = true;
                }
            } catch (SQLiteException e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Writes inboxnewmsg for every entry whose privatenumber equals number exactly, unstripped.
     * True means at least one row changed.
     */
    public final boolean updateInboxNewMsgCount(String number, int nb, int lastMsgTime) {
        boolean result = false;

        if (db == null) {
            open();
        }

        // The stored inboxnewmsg is never read: a non-zero nb is added to lastMsgTime and the sum,
        // floored at 0, replaces the old value. addConversationMessage passes nb 1 with
        // timeoutTime 4, so 5 is written; nb 0 writes 0 whatever lastMsgTime is.
        nb = (nb == 0) ? 0 : lastMsgTime + nb;
        nb = (nb < 0) ? 0 : nb;

        // update in database
        ContentValues args = new ContentValues();
        args.put("inboxnewmsg", nb);

        try {
            if (db.update("privatelist", args, "privatenumber= ?",
                    new String[] { String.valueOf(number) }) > 0) {
                result = true;
            }
        } catch (SQLiteException e) {
            result = false;
        }

        return result;
    }

    /**
     * Writes the message time into lastactivity for every entry whose privatenumber equals number
     * exactly; queryPrivateList sorts on this column.
     */
    private boolean updateLastActivity(String number, long lastAttempt) {
        boolean result = false;

        if (db == null) {
            open();
        }

        // update in database
        ContentValues args = new ContentValues();
        args.put("lastactivity", lastAttempt);

        try {
            if (db.update("privatelist", args, "privatenumber= ?",
                    new String[] { String.valueOf(number) }) > 0) {
                result = true;
            }
        } catch (SQLiteException e) {
            result = false;
        }

        return result;
    }

    /**
     * Sets enabled for every exact match of number. This method does not open the database, so db
     * must already be open.
     */
    public final boolean setPrivateEnabled(String number, int enabled) {
        boolean result = false;

        // update in database
        ContentValues args = new ContentValues();
        args.put("enabled", enabled);

        try {
            if (db.update("privatelist", args, "privatenumber= ?",
                    new String[] { String.valueOf(number) }) > 0) {
                result = true;
            }
        } catch (SQLiteException e) {
            result = false;
        }

        return result;
    }



    /**
     * Sets msg_status to 1 for every row of this address; true when at least one row changed. Also
     * relies on db already being open.
     */
    public final boolean markConversationRead(String callerNumber) {

        ContentValues args = new ContentValues();
        args.put("msg_status", 1);

        try {
            if (db.update("conversation", args, "msg_addr= ?",
                    new String[] { String.valueOf(callerNumber) }) > 0) {
                return true;
            }

        } catch (SQLiteException e) {
            return false;
        }

        return false;
    }


    /**
     * True only when the number has an entry whose enabled column is 1; false when there is no
     * entry. The match mode is chosen on the stripped number, with '-' tolerated as in
     * removePrivateNumber.
     */
    public final boolean isPrivateEnabled(String number) {
        Cursor cursor = null;
        boolean result = false;
        boolean usePhoneNumber = true;

        number = PhoneNumberUtils.stripSeparators(number);

        // check for chars that are neither dialable nor '-'
        for (int i = 0; i < number.length(); i++) {
            if ((!PhoneNumberUtils.isReallyDialable(number.charAt(i))) && (number.charAt(i)!='-')) {
                usePhoneNumber = false;
                break;
            }
        }

        cursor = findPrivateListEntry(number, usePhoneNumber);

        if (cursor != null) {
            // find in database
            int colIndex = cursor.getColumnIndex("enabled");
            int enabled = cursor.getInt(colIndex);
            cursor.close();
            // Only the value 1 counts as enabled; any other stored value gives false.
            if (enabled == 1) {
                result = true;
            }
        }

        return result;
    }



}
