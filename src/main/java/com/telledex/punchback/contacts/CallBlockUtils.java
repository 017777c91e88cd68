package com.telledex.punchback.contacts;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;

import com.telledex.punchback.main.App;
import com.telledex.punchback.profileblocker.storage.NumberRule;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers shared by the blocking engine, the lists and the private message box: contact
 * lookups, call-log and SMS work, the date texts stored in the tables, and the timer and number
 * rules. Several callers use other names for the same job; those names lead to one body here.
 */
public final class CallBlockUtils {
    private static final String LOG_TAG = CallBlockUtils.class.getSimpleName();

    // The date text stored in the log and message tables, e.g. "3-7-2024 09:05".
    private static final String TIME_FORMAT = "M-d-yyyy HH:mm";

    private static final int MONITOR_NOTIFICATION_ID = 0x4d4f4e;

    // ---- time texts ----

    public static String getCurrentTimeString() {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }

    public static String getCurrentDate() {
        return getCurrentTimeString();
    }

    public static String getCurrentTime() {
        return getCurrentTimeString();
    }

    /** Reads a text written by getCurrentTimeString back as epoch millis; 0 when it does not parse. */
    public static long parseTimeString(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    // ---- number rules ----

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True when the text is a phone number: at least one digit, and only characters a dialer takes
     * (digits, '+', '*', '#') or the separators space, '-', '(', ')' and '.'. Keywords and
     * patterns with '?' are not numbers.
     */
    public static boolean isDialableNumber(String number) {
        if (number == null || number.trim().length() == 0) {
            return false;
        }
        boolean digit = false;
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c)) {
                digit = true;
            } else if (!PhoneNumberUtils.isReallyDialable(c) && " -().".indexOf(c) < 0) {
                return false;
            }
        }
        return digit;
    }

    public static boolean isPhoneNumber(String number) {
        return isDialableNumber(number);
    }

    /**
     * True for a withheld or invalid caller: no number, the "no number" and "Invalid" marks the
     * call listener uses, the codes "1" to "3", text containing "private" or "unknown", or any
     * character that is not really dialable.
     */
    public static boolean isPrivateOrInvalidNumber(String number) {
        if (number == null || number.length() == 0) {
            return true;
        }
        String lower = number.toLowerCase();
        if (number.equals("1") || number.equals("2") || number.equals("3") || lower.equals("no number")
                || lower.equals("invalid") || lower.contains("private") || lower.contains("unknown")) {
            return true;
        }
        for (int i = 0; i < number.length(); i++) {
            if (!PhoneNumberUtils.isReallyDialable(number.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a row of the timers cursor covers the current time: its day list holds
     * "Everyday" or today's English name, the time is at or after start hour:minute, and the stop
     * hour is 0 (open until midnight) or the time is at or before stop hour:minute. This is the
     * test findBlockingRule applies inline. The cursor is left open.
     */
    public static boolean isBlockedNowByTimer(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);
        String[] dayNames = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String todayStr = dayNames[cal.get(Calendar.DAY_OF_WEEK) - 1];
        int starthour = cursor.getColumnIndex("timerstarthour");
        int startminute = cursor.getColumnIndex("timerstartminute");
        int stophour = cursor.getColumnIndex("timerstophour");
        int stopminute = cursor.getColumnIndex("timerstopminute");
        int weekdays = cursor.getColumnIndex("timerweekday");
        do {
            int start = cursor.getInt(starthour);
            int startMin = cursor.getInt(startminute);
            int stop = cursor.getInt(stophour);
            int stopMin = cursor.getInt(stopminute);
            String days = cursor.getString(weekdays);
            if (days != null && (days.contains("Everyday") || days.contains(todayStr))
                    && (currentHour > start || (currentHour == start && currentMinute >= startMin))
                    && (stop == 0 || currentHour < stop || (currentHour == stop && currentMinute <= stopMin))) {
                return true;
            }
        } while (cursor.moveToNext());
        return false;
    }

    /**
     * For a voicemail rule with timers: sends the contact to voicemail while a timer of the number
     * covers now, and takes it off otherwise.
     */
    public static void applyBlockerRuleForNumber(Context context, String phone) {
        SQLiteDatabase db = context.openOrCreateDatabase("CallBlocker", Context.MODE_PRIVATE, null);
        Cursor timers = db.query("timers", new String[]{"timerstarthour", "timerstophour", "timerstartminute",
                "timerstopminute", "timerweekday"}, "timerphonenumber=?", new String[]{String.valueOf(phone)},
                null, null, null);
        boolean covered = isBlockedNowByTimer(timers);
        timers.close();
        db.close();
        setSendToVoicemail(context, phone, covered);
    }

    // ---- contacts ----

    private static Uri lookupUri(String number) {
        return Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
    }

    /** The contact's display name for a phone number, or null when the number is no contact's. */
    public static String getContactDisplayName(String number, Context context) {
        if (number == null || number.trim().length() == 0) {
            return null;
        }
        String name = null;
        Cursor cursor = context.getContentResolver().query(lookupUri(number),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    public static String getCallerId(String number, Context context) {
        return getContactDisplayName(number, context);
    }

    public static String lookupCallerName(String number, Context context) {
        return getContactDisplayName(number, context);
    }

    public static String lookupCallerId(String number, Context context) {
        return getContactDisplayName(number, context);
    }

    /** The contact _id owning this phone number, or 0 when none does. */
    public static long findContactIdByNumber(Context context, String number) {
        if (number == null || number.trim().length() == 0) {
            return 0L;
        }
        long id = 0L;
        Cursor cursor = context.getContentResolver().query(lookupUri(number),
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    public static boolean contactExists(String number, Context context) {
        return findContactIdByNumber(context, number) != 0L;
    }

    /** The raw-contact _id whose display name equals the name, or 0. */
    public static long findRawContactIdByName(Context context, String name) {
        if (name == null) {
            return 0L;
        }
        long id = 0L;
        Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[]{name}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    public static Bitmap loadContactPhoto(long contactId, Context context) {
        if (contactId <= 0L) {
            return null;
        }
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        if (in == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            in.close();
        } catch (java.io.IOException e) {
        }
        return bitmap;
    }

    /**
     * Sets the contacts' send-to-voicemail flag for every contact that owns this number. A number
     * that belongs to no contact changes nothing.
     */
    public static void setSendToVoicemail(Context context, String phone, boolean enable) {
        if (phone == null || phone.trim().length() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.SEND_TO_VOICEMAIL, enable ? 1 : 0);
        Cursor cursor = context.getContentResolver().query(lookupUri(phone),
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(cursor.getLong(0))});
        }
        cursor.close();
    }

    /** The phone-number column of a row picked from the contacts (legacy column on SDK 4 and lower). */
    public static String getPhoneNumberColumn() {
        return getSdkVersion() <= 4 ? "number" : ContactsContract.CommonDataKinds.Phone.NUMBER;
    }

    public static String phoneTypeLabel(long type) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(App.getInstance().getResources(),
                (int) type, "").toString();
    }

    // ---- contact groups ----

    /** Every phone of the members of a contacts group: number, name, and phone type in the profile-id slot. */
    public static ArrayList<NumberRule> getGroupMembers(long contactGroupId, Context context) {
        ArrayList<NumberRule> list = new ArrayList<NumberRule>();
        ContentResolver resolver = context.getContentResolver();
        Cursor members = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID},
                ContactsContract.Data.MIMETYPE + "=? AND "
                        + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=?",
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                        String.valueOf(contactGroupId)}, null);
        if (members == null) {
            return list;
        }
        while (members.moveToNext()) {
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.TYPE},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{String.valueOf(members.getLong(0))}, null);
            if (phones != null) {
                while (phones.moveToNext()) {
                    list.add(new NumberRule(phones.getString(0), phones.getString(1), phones.getInt(2), 0, 0));
                }
                phones.close();
            }
        }
        members.close();
        return list;
    }

    /**
     * The contacts groups of the contact owning the number, as Records whose timestamp is the
     * group's _id; null when the number is no contact's.
     */
    public static ArrayList<Record> getGroupMembersByName(String number, Context context) {
        long contactId = findContactIdByNumber(context, number);
        if (contactId == 0L) {
            return null;
        }
        ArrayList<Record> list = new ArrayList<Record>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.CONTACT_ID + "=?",
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                        String.valueOf(contactId)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Record record = new Record();
                record.setTimestamp(cursor.getLong(0));
                list.add(record);
            }
            cursor.close();
        }
        return list;
    }

    /** The contacts groups with _id and TITLE, on the first row; null when there are none. */
    public static Cursor getSummaryGroupsCursor(Context context) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_SUMMARY_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE},
                ContactsContract.Groups.DELETED + "=0", null, ContactsContract.Groups.TITLE);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    public static boolean groupExists(String title, Context context) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID}, ContactsContract.Groups.TITLE + "=?",
                new String[]{title}, null);
        if (cursor == null) {
            return false;
        }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    // ---- call log ----

    /** Deletes the call-log rows of this number. */
    public static void deleteCallLogEntries(Context context, String number) {
        if (number == null) {
            return;
        }
        context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?",
                new String[]{number});
    }

    /**
     * After a call: when unknown callers are blocked (`unknow_calls`), the newest call-log entry
     * of a caller who is no contact is removed from the log.
     */
    public static void checkUnknownCall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        if (!prefs.getBoolean("unknow_calls", false)) {
            return;
        }
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC");
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst() && !contactExists(cursor.getString(1), context)) {
            context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?",
                    new String[]{String.valueOf(cursor.getLong(0))});
        }
        cursor.close();
    }

    // ---- pickers ----

    public static void pickContact(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }

    // The pickers are named by class name, so that this helper does not depend on the screens.
    public static void showCallLog(Activity activity) {
        activity.startActivityForResult(new Intent().setClassName(activity,
                "com.telledex.punchback.blockingops.CallLogDisplay"), 2);
    }

    public static void showSmsLog(Activity activity) {
        activity.startActivityForResult(new Intent().setClassName(activity,
                "com.telledex.punchback.blockingops.SmsLogDisplay"), 2);
    }

    public static void showBlockHistory(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent().setClassName(activity,
                "com.telledex.punchback.blockingops.BlockHistoryLogDisplay"), requestCode);
    }

    // ---- SMS ----

    /** Sends the text to the number, split into parts as needed, count times. */
    public static void sendSmsRepeatedly(String number, String text, int count) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(text);
        for (int i = 0; i < count; i++) {
            smsManager.sendMultipartTextMessage(number, null, parts, null, null);
        }
    }

    public static void sendSms(String number, String text, int count) {
        sendSmsRepeatedly(number, text, count);
    }

    public static void sendResponseSms(String number, String text) {
        sendSmsRepeatedly(number, text, 1);
    }

    public static void sendTextMessage(String number, String text) {
        sendSmsRepeatedly(number, text, 1);
    }

    public static void sendAutoReply(String number, String text) {
        sendSmsRepeatedly(number, text, 1);
    }

    /** Stores a sent message in the system's sent box. */
    public static void saveSentSms(Context context, String date, String number, String callerId, String text) {
        ContentValues values = new ContentValues();
        values.put("address", number);
        values.put("body", text);
        long millis = parseTimeString(date);
        values.put("date", millis != 0L ? millis : System.currentTimeMillis());
        values.put("read", 1);
        context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
    }

    /**
     * Tells the monitor of a blocked event: when a monitor sound is chosen
     * (`mobile_monitor_local_notification_uri`), a notification with that sound shows the event,
     * time, number and name.
     */
    public static void notifyMonitorEvent(Context context, String time, String number, String name, String event) {
        SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
        String sound = prefs.getString("mobile_monitor_local_notification_uri", null);
        if (sound == null) {
            return;
        }
        String text = time + " " + number + (name == null ? "" : " " + name);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(event)
                .setContentText(text)
                .setSound(Uri.parse(sound))
                .setWhen(System.currentTimeMillis())
                .getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(MONITOR_NOTIFICATION_ID, notification);
    }
}
