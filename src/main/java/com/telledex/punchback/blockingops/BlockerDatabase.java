/*
 * Wraps the app's SQLite store for call and message blocking: blacklist rules, whitelist entries,
 * named "weapons" that blacklist rows refer to, per-number timers and a drop log of blocked
 * events. Every public method first opens the database lazily through the helper, so callers can
 * use any method without calling open() first; close() only ends the current connection. Blacklist
 * writes also keep each number's send-to-voicemail flag in step through CallBlockUtils, using the
 * row's screen mode, timer flag and the rows in the timers table. findBlockingRule and
 * findBlockingRuleForCall walk the blacklist in memory and return a cursor left on the first
 * matching row, after checking that row's timers against the current time. Logging a dropped call
 * or message may also post a status-bar, LED, sound or vibration alert, chosen from shared
 * preferences, before the log row is written.
 */
package com.telledex.punchback.blockingops;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.contacts.StringUtil;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * No method here is synchronized, so each instance's single connection and cached
 * NotificationManager are shared by whatever threads call it.
 */
public class BlockerDatabase
{
  private static final String logTag = BlockerDatabase.class.getSimpleName();
  /**
   * Null until open() first succeeds; isOpen() checks both for null and for a connection that
   * close() has already closed.
   */
  private SQLiteDatabase database;
  private final Context context;
  private CallBlockerDatabaseHelper dbHelper;
  private static int instanceCount = 0;
  /**
   * Looked up again in insertDropLog and in each drop-log read, and only kept so those methods can
   * post or cancel the block-log notification.
   */
  private NotificationManager notificationManager;
  
  /**
   * Only builds the helper; no connection exists until some method calls open(), which every
   * method does on demand.
   */
  public BlockerDatabase(Context context)
  {
    this.context = context;
    dbHelper = new CallBlockerDatabaseHelper(this.context);
  }
  
  private boolean isOpen()
  {
    return ((database != null) && (database.isOpen()));
  }
  
  /**
   * Any exception from the helper, such as a failed schema create or upgrade, is swallowed and
   * turned into false, and that makes most callers return -1, false or null.
   */
  public final boolean open()
  {
    if (!isOpen()) {
      try {
        database = dbHelper.getWritableDatabase();
      } catch (Exception e) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Errors on close are ignored; a later call to any method reopens the connection through open().
   */
  public final void close()
  {
    if (isOpen()) {
      try
      {
        database.close();
      }
      catch (SQLException localSQLException) {}
    }
  }
  
  /**
   * A null cursor, which is what getWeaponByName returns when the database cannot be opened,
   * counts as "exists", so insertWeapon refuses to insert when the lookup itself cannot run.
   */
  public final Boolean weaponExists(String name)
  {
    Cursor cursor = getWeaponByName(name);
    if ((cursor != null) && (cursor.getCount() == 0)) {
      cursor.close();
      return Boolean.valueOf(false);
    }
    
    if (cursor != null) {
      cursor.close();
    }
    
    return Boolean.valueOf(true);
  }
  
  /**
   * Counts every blacklist row, enabled or not, filter rows included; returns 0 when the database
   * cannot be opened.
   */
  public final int countBlacklist()
  {
    Cursor cursor = getBlacklist();
    int cnt = 0;
    if (cursor != null) {
      cnt = cursor.getCount();
      cursor.close();
    }
    return cnt;
  }
  
  /**
   * Returns the new row id from SQLiteDatabase.insert, or -1 when the database cannot be opened,
   * phone is null or the insert fails. The row always starts enabled, and the voicemail flag for
   * the number is updated before the insert, even if the insert then fails.
   */
  public final long insertBlacklistEntry(String phone, String callerid, String weapon, int screenMode, int smsBlockingMode, long contactId, int isTimerEnabled, int blockCallerId, int blockOutgoing, String msgforwardnum, String msgforwardemail, int blockOutgoingMsg)
  {
    if ((!isOpen()) && 
      (!open())) {
      return -1L;
    }
    
    if (phone == null)
    {
      return -1L;
    }
    
    // Dialable numbers lose dashes, parentheses and spaces, so "(555) 123-4567" is stored as
    // "5551234567"; wildcard or special patterns that are not dialable keep their text as typed,
    // which findBlockingRule relies on.
    if (CallBlockUtils.isDialableNumber(phone)) {
      phone = phone.replace("-", "");
      phone = phone.replace("(", "");
      phone = phone.replace(")", "");
      phone = phone.replace(" ", "");
    }
    
    ContentValues initialValues = new ContentValues();
    
    // The forward number is only stored when it is dialable, after
    // PhoneNumberUtils.stripSeparators; otherwise the column is left to its table default rather
    // than set to null.
    if ((msgforwardnum != null) && (CallBlockUtils.isDialableNumber(msgforwardnum))) {
      msgforwardnum = PhoneNumberUtils.stripSeparators(msgforwardnum);
      
      initialValues.put("msgforwardnum", msgforwardnum);
    }
    
    if (msgforwardemail != null) {
      initialValues.put("msgforwardemail", msgforwardemail);
    }
    initialValues.put("phone", phone);
    initialValues.put("callerid", callerid);
    initialValues.put("weaponname", weapon);
    initialValues.put("screenmode", Integer.valueOf(screenMode));
    initialValues.put("contactid", Long.valueOf(contactId));
    // New rules are active immediately; setBlacklistEnabled is the only method here that changes
    // this column later.
    initialValues.put("enabled", Integer.valueOf(1));
    initialValues.put("timerenabled", Integer.valueOf(isTimerEnabled));
    initialValues.put("smsblockingmode", Integer.valueOf(smsBlockingMode));
    initialValues.put("blockcallerid", Integer.valueOf(blockCallerId));
    initialValues.put("blockoutgoing", Integer.valueOf(blockOutgoing));
    initialValues.put("blockoutgoingmsg", Integer.valueOf(blockOutgoingMsg));
    // Screen mode 1 without a timer means calls from this number always go to voicemail; with a
    // timer, or any other mode, the flag is cleared here and left for timer handling elsewhere.
    // Any exception from the contact update is ignored so the row is still inserted.
    if ((screenMode == 1) && (isTimerEnabled != 1)) {
      try {
        CallBlockUtils.setSendToVoicemail(context, phone, true);
      } catch (Exception ex) {}
    }
    else {
      try {
        CallBlockUtils.setSendToVoicemail(context, phone, false);
      }
      catch (Exception ex) {}
    }
    
    return database.insert("blacklist", null, initialValues);
  }
  
  /**
   * Adds a message-content filter as a blacklist row: msgfiltername marks it as a filter, and the
   * phone column holds the comma-separated words that findBlockingRule looks for in message text.
   * No voicemail flag is touched, and a null filter name returns -1.
   */
  public final long insertBlacklistFilter(String phone, String msgfiltername, int smsBlockingMode, int isTimerEnabled, String msgforwardnum, String msgforwardemail)
  {
    if ((!isOpen()) && 
      (!open())) {
      return -1L;
    }
    
    if (msgfiltername == null)
    {
      return -1L;
    }
    
    ContentValues initialValues = new ContentValues();
    
    initialValues.put("msgfiltername", msgfiltername);
    initialValues.put("phone", phone);
    initialValues.put("enabled", Integer.valueOf(1));
    initialValues.put("timerenabled", Integer.valueOf(isTimerEnabled));
    initialValues.put("smsblockingmode", Integer.valueOf(smsBlockingMode));
    // Unlike insertBlacklistEntry, forward number and email are stored as passed, null included,
    // without stripping separators.
    initialValues.put("msgforwardnum", msgforwardnum);
    initialValues.put("msgforwardemail", msgforwardemail);
    
    return database.insert("blacklist", null, initialValues);
  }
  
  /**
   * Rewrites every whitelist column of the row with the given _id and returns true only when at
   * least one row changed. The number is stored as given, without the separator stripping that
   * insertWhitelistEntry does, and a constraint violation yields false.
   */
  public final boolean updateWhitelistEntry(long rowId, String number, String callerid, long contactId, int blockCallerId, int unMute, int unMuteNotification, int filterMsgContent, int volumeLevel, String whitelistReplyEmail)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    if (number == null) {
      return false;
    }
    ContentValues args = new ContentValues();
    args.put("number", number);
    args.put("callerid", callerid);
    args.put("contactid", Long.valueOf(contactId));
    args.put("blockcallerid", Integer.valueOf(blockCallerId));
    args.put("unmute", Integer.valueOf(unMute));
    args.put("unmutenotification", Integer.valueOf(unMuteNotification));
    args.put("filtermsgcontent", Integer.valueOf(filterMsgContent));
    args.put("volumelevel", Integer.valueOf(volumeLevel));
    args.put("whitelistemail", whitelistReplyEmail);
    try
    {
      // rowId is a long concatenated into the where clause, so no argument binding is needed for
      // it.
      return database.update("whitelist", args, "_id=" + rowId, null) > 0;
    }
    catch (SQLiteConstraintException ex) {}
    return false;
  }
  
  /**
   * Returns the new row id or -1 when the database is unavailable, the number is null or the
   * insert fails; dialable numbers are stripped of dashes, parentheses and spaces as in
   * insertBlacklistEntry, so "(555) 123-4567" becomes "5551234567".
   */
  public final long insertWhitelistEntry(String number, String callerid, long contactId, int blockCallerId, int unMute, int unMuteNotification, int filterMsgContent, int volumeLevel, String whitelistReplyEmail)
  {
    if ((!isOpen()) && 
      (!open())) {
      return -1L;
    }
    
    if (number == null) {
      return -1L;
    }
    if (CallBlockUtils.isDialableNumber(number)) {
      number = number.replace("-", "");
      number = number.replace("(", "");
      number = number.replace(")", "");
      number = number.replace(" ", "");
    }
    
    ContentValues initialValues = new ContentValues();
    
    initialValues.put("number", number);
    initialValues.put("callerid", callerid);
    
    initialValues.put("contactid", Long.valueOf(contactId));
    initialValues.put("blockcallerid", Integer.valueOf(blockCallerId));
    initialValues.put("unmute", Integer.valueOf(unMute));
    initialValues.put("unmutenotification", Integer.valueOf(unMuteNotification));
    initialValues.put("filtermsgcontent", Integer.valueOf(filterMsgContent));
    initialValues.put("volumelevel", Integer.valueOf(volumeLevel));
    initialValues.put("whitelistemail", whitelistReplyEmail);
    return database.insert("whitelist", null, initialValues);
  }
  
  /**
   * Weapon names act as a unique key at this level: a null name or one already present (or a
   * failed lookup, see weaponExists) returns -1 without inserting.
   */
  public final long insertWeapon(String weaponname, String uri, String displayname)
  {
    if ((!isOpen()) && 
      (!open())) {
      return -1L;
    }
    
    if ((weaponname == null) || (weaponExists(weaponname).booleanValue()))
    {
      return -1L;
    }
    ContentValues initialValues = new ContentValues();
    initialValues.put("weaponname", weaponname);
    initialValues.put("uri", uri);
    // User-added weapons always store resource 0 and carry their sound or media in the uri column.
    initialValues.put("resource", Integer.valueOf(0));
    initialValues.put("displayname", displayname);
    return database.insert("weapon", null, initialValues);
  }
  
  /**
   * Writes one drop-log row and, depending on the "block_notification_type" preference, alerts the
   * user first. Returns the new row id, or -1 when the database is unavailable or the insert
   * fails. The isCall flag is stored as given, and getDropLogsByIscall filters on it.
   */
  public final long insertDropLog(int isCall, long dateinmilli, String date, String number, String callerid, String dropmode, Context context)
  {
    if ((!isOpen()) && 
      (!open())) {
      return -1L;
    }
    
    // A missing or blank caller id is filled from the contact name for the number; if that is also
    // blank the text "Unknown" is stored, so drop-log rows never carry an empty caller id.
    if ((callerid == null) || (callerid.trim().length() == 0)) {
      callerid = CallBlockUtils.getContactDisplayName(number, context);
    }
    
    if ((callerid == null) || (callerid.trim().length() == 0))
      callerid = "Unknown";
    ContentValues initialValues = new ContentValues();
    // A null number is logged as "Unknown"; isDialableNumber then decides whether separators are
    // removed, as in the blacklist insert.
    if (number == null)
      number = "Unknown";
    if (CallBlockUtils.isDialableNumber(number)) {
      number = number.replace("-", "");
      number = number.replace("(", "");
      number = number.replace(")", "");
      number = number.replace(" ", "");
    }
    initialValues.put("number", number);
    initialValues.put("callerid", callerid);
    initialValues.put("dropmode", dropmode);
    initialValues.put("date", date);
    initialValues.put("dateinmilli", Long.valueOf(dateinmilli));
    initialValues.put("iscall", Integer.valueOf(isCall));
    
    SharedPreferences prefs = this.context.getSharedPreferences(
      "blocker_preference", 4);
    
    // "none" is the default, so nothing is posted unless the user picked an alert type; the cached
    // notificationManager is only refreshed inside this branch.
    String notificationType = prefs.getString("block_notification_type", "none");
    Notification notification; if (notificationType.compareTo("none") != 0) {
      notificationManager = ((NotificationManager)this.context.getSystemService("notification"));
      
      String NotificationText;
      
      String NotificationTitle;
      String icon;
      Intent notificationIntent;
      // In normal mode the alert uses user text or string resources and opens the drop-log screen;
      // in hidden mode the defaults are blank text and the "invisible" icon, and the tap opens the
      // password dialog when a blocker password is enabled, else the setup screen.
      if (!App.getInstance().isHiddenMode())
      {
        NotificationText = prefs.getString("block_log_text", this.context.getString(StringIds.blockLogText));
        NotificationTitle = prefs.getString("block_log_title", this.context.getString(StringIds.blockLogTitle));
        icon = prefs.getString("blocklog_icon_selection", "blue");
        
        notificationIntent = new Intent(this.context, DropLogTab.class);
      } else {
        NotificationText = prefs.getString("block_log_text", " ");
        NotificationTitle = prefs.getString("block_log_title", " ");
        icon = prefs.getString("blocklog_icon_selection", "invisible");
        if (prefs.getBoolean("enableblockerpassword", false)) {
          notificationIntent = new Intent(this.context, PasswordDlg.class);
        } else {
          notificationIntent = new Intent(this.context, PunchBackSetup.class);
        }
      }
      // Request code 0 and flags 0 are used for every alert, so each new alert reuses the same
      // PendingIntent slot for this activity intent.
      PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);
      
      // When linking is turned off, the content intent wraps an Intent with no target, so the
      // alert still shows text but the tap opens none of the app screens.
      boolean showNoti = prefs.getBoolean("link_block_log_notification", true);
      if (!showNoti)
        contentIntent = PendingIntent.getActivity(this.context, 0, new Intent(), 0);
      // Maps the icon preference to a drawable by exact, case-sensitive name; "grey", "blue",
      // "invisible" and "original" are lower case while the rest are capitalised, and any other
      // value falls through to the original icon.
      if (icon.compareTo("grey") == 0) {
        notification = new Notification(DrawableRes.iconGrey, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("blue") == 0) {
        notification = new Notification(DrawableRes.iconBlue, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("invisible") == 0) {
        notification = new Notification(DrawableRes.iconInvisible, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("original") == 0) {
        notification = new Notification(DrawableRes.iconOriginal, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Barcode") == 0) {
        notification = new Notification(DrawableRes.iconBarcode, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Cards") == 0) {
        notification = new Notification(DrawableRes.iconCards, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Chart") == 0) {
        notification = new Notification(DrawableRes.iconChart, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Clock") == 0) {
        notification = new Notification(DrawableRes.iconClock, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Cloud") == 0) {
        notification = new Notification(DrawableRes.iconCloud, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Dialog") == 0) {
        notification = new Notification(DrawableRes.iconDialog, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Dice") == 0) {
        notification = new Notification(DrawableRes.iconDice, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Disk") == 0) {
        notification = new Notification(DrawableRes.iconDisk, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Equalizer") == 0) {
        notification = new Notification(DrawableRes.iconEqualizer, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Filter") == 0) {
        notification = new Notification(DrawableRes.iconFilter, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Flag") == 0) {
        notification = new Notification(DrawableRes.iconFlag, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Flash") == 0) {
        notification = new Notification(DrawableRes.iconFlash, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Globe") == 0) {
        notification = new Notification(DrawableRes.iconGlobe, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Happy") == 0) {
        notification = new Notification(DrawableRes.iconHappy, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Light") == 0) {
        notification = new Notification(DrawableRes.iconLight, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Love") == 0) {
        notification = new Notification(DrawableRes.iconLove, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Magnet") == 0) {
        notification = new Notification(DrawableRes.iconMagnet, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Monitor") == 0) {
        notification = new Notification(DrawableRes.iconMonitor, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Music") == 0) {
        notification = new Notification(DrawableRes.iconMusic, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Picker") == 0) {
        notification = new Notification(DrawableRes.iconPicker, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Piechart") == 0) {
        notification = new Notification(DrawableRes.iconPiechart, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Ruler") == 0) {
        notification = new Notification(DrawableRes.iconRuler, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Sad") == 0) {
        notification = new Notification(DrawableRes.iconSad, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Seal") == 0) {
        notification = new Notification(DrawableRes.iconSeal, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Shopping") == 0) {
        notification = new Notification(DrawableRes.iconShopping, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Sun") == 0) {
        notification = new Notification(DrawableRes.iconSun, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Tag") == 0) {
        notification = new Notification(DrawableRes.iconTag, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Tiles") == 0) {
        notification = new Notification(DrawableRes.iconTiles, NotificationText, System.currentTimeMillis());
      }
      else if (icon.compareTo("Window") == 0) {
        notification = new Notification(DrawableRes.iconWindow, NotificationText, System.currentTimeMillis());
      }
      else
      {
        // Reached for an unknown or misspelled icon name, so a bad preference never leaves the
        // notification unset.
        notification = new Notification(DrawableRes.iconOriginal, NotificationText, System.currentTimeMillis());
      }
      // Only the listed alert types post anything; any other non-"none" value builds the
      // notification and then posts nothing. Every branch that posts uses the same notification
      // id, so a new alert replaces the previous one instead of stacking.
      if (notificationType.compareTo("bar") == 0) {
        notification.setLatestEventInfo(this.context, NotificationTitle, NotificationText, contentIntent);
        notificationManager.notify(LayoutRes.blockLogNotification, notification);
      }
      else if (notificationType.compareTo("led") == 0) {
        // The "led" type throws away the text notification and posts a blank one that carries only
        // light settings, so nothing with text appears in the status bar.
        notification = new Notification();
        notification.flags = 1;
        notification.ledARGB = -16711936;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 500;
        notificationManager.notify(LayoutRes.blockLogNotification, notification);
      }
      else if (notificationType.compareTo("bar_led") == 0) {
        notification.setLatestEventInfo(this.context, NotificationTitle, NotificationText, contentIntent);
        // This branch sets a different flags value than the other light branches, so the two
        // behave differently beyond the shared light colour and 1000 ms on / 500 ms off timing.
        notification.flags = 9;
        notification.ledARGB = -16711936;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 500;
        notificationManager.notify(LayoutRes.blockLogNotification, notification);
      }
      else if (notificationType.compareTo("bar_sound") == 0) {
        // The defaults field is set before posting; the sound and vibration branches differ only
        // in these extra fields and calls, while the title, text and tap action come from the same
        // code above.
        notification.defaults = 1;
        notification.setLatestEventInfo(this.context, NotificationTitle, NotificationText, contentIntent);
        notificationManager.notify(LayoutRes.blockLogNotification, notification);
      }
      else if (notificationType.compareTo("bar_vibrate") == 0) {
        notification.setLatestEventInfo(this.context, NotificationTitle, NotificationText, contentIntent);
        // Vibration is started directly through the application context's vibrator service for 500
        // ms rather than through the notification, so it happens whether or not the notification
        // is shown.
        Vibrator vibrate = (Vibrator)App.getInstance().getApplicationContext().getSystemService("vibrator");
        vibrate.vibrate(500L);
        notificationManager.notify(LayoutRes.blockLogNotification, notification);
      }
      else if (notificationType.compareTo("bar_led_sound") == 0) {
        notification.setLatestEventInfo(this.context, NotificationTitle, NotificationText, contentIntent);
        notification.flags = 1;
        notification.ledARGB = -16711936;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 500;
        notification.defaults = 1;
        notificationManager.notify(LayoutRes.blockLogNotification, notification);
      }
      else if (notificationType.compareTo("all") == 0) {
        // Combines text, light settings, defaults and a direct 500 ms vibration in one alert.
        notification.setLatestEventInfo(this.context, NotificationTitle, NotificationText, contentIntent);
        notification.flags = 1;
        notification.ledARGB = -16711936;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 500;
        notification.defaults = 1;
        Vibrator vibrate = (Vibrator)App.getInstance().getApplicationContext().getSystemService("vibrator");
        vibrate.vibrate(500L);
        
        notificationManager.notify(LayoutRes.blockLogNotification, notification);
      }
    }
    
    // The alert has already been posted by now, so a failed insert still leaves a notification for
    // an event that is not in the log.
    return database.insert("droplog", null, initialValues);
  }
  
  /**
   * Finds a blacklist row whose phone loosely equals the given number (PhoneNumberUtils.compare)
   * and deletes by that row's stored text, so "+1 555 1234" can remove a row saved as "5551234".
   * The delete removes every row with the same exact phone text; returns true only when something
   * was deleted.
   */
  public final boolean removeMatchingBlacklist(String number)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    Cursor cur = findBlacklistMatch(number);
    boolean blacklisted = false;
    if ((cur != null) && (cur.getCount() > 0))
    {
      cur.getLong(cur.getColumnIndex("_id"));
      String phone = cur.getString(cur.getColumnIndex("phone"));
      // findBlacklistMatch left the cursor on the matching row, so these reads refer to that row
      // and not the first one.
      blacklisted = deleteBlacklistNumber(phone);
    }
    if (cur != null) cur.close();
    return blacklisted;
  }
  
  /**
   * Deletes every blacklist row whose stored phone text equals the argument exactly, with no loose
   * number comparison. The voicemail flag is cleared first and the number's timers removed, so no
   * contact stays routed to voicemail and no timers are left behind for the deleted rule.
   */
  public final boolean deleteBlacklistNumber(String phone)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    if (phone == null)
    {
      return false;
    }
    
    // The flag is only cleared when some row for this number had screen mode 1, the only mode in
    // which insert or update would have set it.
    if (hasScreenModeFor(phone)) {
      CallBlockUtils.setSendToVoicemail(context, phone, false);
    }
    
    deleteTimers(phone);
    
    String queryStr = "phone= ?";
    
    return database.delete("blacklist", queryStr, new String[] { phone }) > 0;
  }
  
  /**
   * Deletes rows by phone text and their timers but never touches the voicemail flag; name is only
   * checked for null and not used in the query. A null phone becomes the text "null" through
   * String.valueOf, which matches only a row stored with that text.
   */
  public final boolean deleteBlacklistPhone(String phone, String name)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    if (name == null)
    {
      return false;
    }
    
    deleteTimers(phone);
    
    String queryStr = "phone= ?";
    
    return database.delete("blacklist", queryStr, new String[] { String.valueOf(phone) }) > 0;
  }
  
  /**
   * Exact text match on the whitelist number column; returns true when at least one row was
   * removed.
   */
  public final boolean deleteWhitelistNumber(String phone)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    if (phone == null) {
      return false;
    }
    String queryStr = "number= ?";
    
    return database.delete("whitelist", queryStr, new String[] { phone }) > 0;
  }
  
  /**
   * Before wiping the table, walks every row to clear the voicemail flag for screen-mode-1 numbers
   * and delete each number's timers, because once the rows are gone nothing records which contacts
   * were changed. Returns false when the table was already empty.
   */
  public final boolean deleteAllBlacklist()
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    Cursor cursor = getBlacklist();
    
    if (cursor != null)
    {
      int phoneCol = cursor.getColumnIndex("phone");
      
      int screenModeCol = cursor.getColumnIndex("screenmode");
      // getBlacklist already positioned the cursor; moving to the first row again is harmless and
      // keeps the loop self-contained.
      cursor.moveToFirst();
      
      for (int i = 0; i < cursor.getCount(); i++) {
        String phoneNumber = cursor.getString(phoneCol);
        
        int screenMode = cursor.getInt(screenModeCol);
        
        if (screenMode == 1) {
          CallBlockUtils.setSendToVoicemail(context, phoneNumber, false);
        }
        
        deleteTimers(phoneNumber);
        
        // The loop is bounded both by the count and by moveToNext, so it stops after the last row
        // either way.
        if (!cursor.moveToNext()) {
          break;
        }
      }
      cursor.close();
    }
    
    // Null where clause deletes all rows, filter rows included.
    return database.delete("blacklist", null, null) > 0;
  }
  
  /**
   * Deletes the weapon with the given _id after detaching every blacklist rule that uses its name.
   * Returns false when the database cannot be opened or a query returns null; otherwise it reports
   * whether the weapon row itself was deleted.
   */
  public final boolean deleteWeapon(long rowId)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    Cursor cursor = null;
    // The connection was just ensured above, so this check only matters if it were closed in
    // between; the query is distinct on _id and yields at most one row.
    if ((isOpen()) || (open()))
    {
      String[] cols = new String[5];
      cols[0] = "_id";
      cols[1] = "weaponname";
      cols[2] = "uri";
      cols[3] = "resource";
      cols[4] = "displayname";
      
      cursor = database.query(true, "weapon", cols, "_id=" + rowId, null, null, null, null, null);
      if (cursor != null) {
        cursor.moveToFirst();
      }
    }
    if (cursor == null) {
      return false;
    }
    int nameCol = cursor.getColumnIndex("weaponname");
    String name = cursor.getString(nameCol);
    
    String queryStr = "weaponname= ?";
    Cursor cur = null;
    if ((isOpen()) || (open()))
    {
      String[] cols = new String[10];
      cols[0] = "_id";
      cols[1] = "phone";
      cols[2] = "callerid";
      cols[3] = "weaponname";
      cols[4] = "screenmode";
      cols[5] = "smsblockingmode";
      cols[6] = "blockcallerid";
      cols[7] = "timerenabled";
      cols[8] = "blockoutgoing";
      cols[9] = "blockoutgoingmsg";
      
      // Rules refer to weapons by name, not by id, so the name read above selects the rows to
      // rewrite.
      cur = database.query(true, "blacklist", cols, queryStr, new String[] { String.valueOf(name) }, null, null, null, null);
      if (cur != null) {
        cur.moveToFirst();
      }
    }
    if (cur == null) {
      cursor.close();
      return false;
    }
    int _idCol = cur.getColumnIndex("_id");
    int phoneCol = cur.getColumnIndex("phone");
    int callerIdCol = cur.getColumnIndex("callerid");
    int timerenabledCol = cur.getColumnIndex("timerenabled");
    
    int smsmodeCol = cur.getColumnIndex("smsblockingmode");
    int isBlockCallerIdCol = cur.getColumnIndex("blockcallerid");
    int blockOutgoingCol = cur.getColumnIndex("blockoutgoing");
    int blockOutgoingMsgCol = cur.getColumnIndex("blockoutgoingmsg");
    
    // Counting down from totalCount only fixes how many rows are visited; rows are still read in
    // cursor order via moveToNext, and a count of 0 skips the loop.
    int totalCount = cur.getCount();
    
    // Entries that used the deleted weapon are reset to no screening weapon
    for (int i = totalCount; i > 0; i--) {
      int _blacklistid = cur.getInt(_idCol);
      String phone = cur.getString(phoneCol);
      String callerid = cur.getString(callerIdCol);
      
      int smsBlockingMode = cur.getInt(smsmodeCol);
      int isTimerEnabled = cur.getInt(timerenabledCol);
      int blockCallerId = cur.getInt(isBlockCallerIdCol);
      int blockOutgoing = cur.getInt(blockOutgoingCol);
      int blockOutgoingMsg = cur.getInt(blockOutgoingMsgCol);
      // Every other stored value is rewritten with the row's own values, except weapon, screen
      // mode and the two forward fields. Passing screen mode 0 also makes updateBlacklistEntry
      // clear the voicemail flag for each affected number, and the empty forward email is stored
      // as an empty string.
      updateBlacklistEntry(_blacklistid, phone, callerid, "Name Deleted", 0, smsBlockingMode, isTimerEnabled, blockCallerId, blockOutgoing, "", "", blockOutgoingMsg);
      cur.moveToNext();
    }
    cur.close();
    cursor.close();
    
    // Delete runs last so that a failure while rewriting rules leaves the weapon in place.
    return database.delete("weapon", "_id=" + rowId, null) > 0;
  }
  
  /**
   * Deletes one drop-log row by _id; true when a row was removed.
   */
  public final boolean deleteDropLog(long rowId)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    String queryStr = "_id=" + rowId;
    
    return database.delete("droplog", queryStr, null) > 0;
  }
  
  /**
   * Empties the drop log; returns false when it was already empty.
   */
  public final boolean deleteAllDropLogs()
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    return database.delete("droplog", null, null) > 0;
  }
  
  /**
   * All columns of all rows, enabled or not, with the cursor already on the first row (or past the
   * end when empty); the caller must close it.
   */
  public final Cursor getBlacklist()
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    
    Cursor cursor = database.query("blacklist", null, null, null, null, null, null);
    if (cursor != null) {
      cursor.moveToFirst();
    }
    return cursor;
  }
  
  /**
   * Sort 0 orders by _id (insertion order), 1 by phone and any other value by caller id, all
   * ascending.
   */
  public final Cursor getBlacklistSorted(int sort)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    String sortOrder = null;
    if (sort == 0) {
      sortOrder = " _id ASC ";
    } else if (sort == 1) {
      sortOrder = " phone ASC ";
    } else {
      sortOrder = " callerid ASC ";
    }
    
    String[] columns = null;
    Cursor cursor = database.query("blacklist", columns, null, null, null, null, sortOrder);
    
    if (cursor != null) {
      cursor.moveToFirst();
    }
    return cursor;
  }
  
  /**
   * All whitelist rows, positioned on the first; caller closes.
   */
  public final Cursor getWhitelist()
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    
    Cursor cursor = database.query("whitelist", null, null, null, null, null, null);
    
    if (cursor != null) {
      cursor.moveToFirst();
    }
    return cursor;
  }
  
  /**
   * Unlike the other list readers, this cursor is returned before the first row, so callers must
   * move it themselves.
   */
  public final Cursor getWeapons()
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    
    String[] cols = new String[5];
    cols[0] = "_id";
    cols[1] = "weaponname";
    cols[2] = "uri";
    cols[3] = "resource";
    cols[4] = "displayname";
    
    return database.query("weapon", cols, null, null, null, null, null);
  }
  
  /**
   * Reading the log cancels the block-log notification as a side effect, so opening the log screen
   * clears the pending alert. Rows come newest first by _id; the cursor is not moved to the first
   * row.
   */
  public final Cursor getDropLogs()
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    
    Cursor cursor = null;
    SharedPreferences prefs = context.getSharedPreferences("blocker_preference", 0);
    
    Boolean notification_exist = Boolean.valueOf(prefs.getBoolean("block_notification", false));
    
    notificationManager = ((NotificationManager)context.getSystemService("notification"));
    
    // Same notification id that insertDropLog posts under.
    notificationManager.cancel(LayoutRes.blockLogNotification);
    String[] cols = new String[7];
    cols[0] = "_id";
    cols[1] = "date";
    cols[2] = "number";
    cols[3] = "callerid";
    cols[4] = "dropmode";
    cols[5] = "dateinmilli";
    cols[6] = "iscall";
    cursor = database.query("droplog", cols, null, null, null, null, "_id desc");
    
    return cursor;
  }
  
  /**
   * Same as getDropLogs but only rows whose iscall equals the argument; the int is concatenated
   * into the where clause. It also cancels the pending alert.
   */
  public final Cursor getDropLogsByIscall(int iscall)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    
    Cursor cursor = null;
    SharedPreferences prefs = context.getSharedPreferences("blocker_preference", 4);
    
    Boolean notification_exist = Boolean.valueOf(prefs.getBoolean("block_notification", false));
    
    notificationManager = ((NotificationManager)context.getSystemService("notification"));
    
    notificationManager.cancel(LayoutRes.blockLogNotification);
    String[] cols = new String[7];
    cols[0] = "_id";
    cols[1] = "date";
    cols[2] = "number";
    cols[3] = "callerid";
    cols[4] = "dropmode";
    cols[5] = "dateinmilli";
    cols[6] = "iscall";
    String whereArg = "iscall=" + iscall;
    cursor = database.query("droplog", cols, whereArg, null, null, null, "_id desc");
    
    return cursor;
  }
  
  /**
   * Distinct number and caller-id pairs from the log, newest first, for building a pick list; this
   * also cancels the pending alert.
   */
  public final Cursor getDropLogNumbers()
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    
    Cursor cursor = null;
    SharedPreferences prefs = context.getSharedPreferences("blocker_preference", 4);
    
    Boolean notification_exist = Boolean.valueOf(prefs.getBoolean("block_notification", false));
    
    notificationManager = ((NotificationManager)context.getSystemService("notification"));
    
    notificationManager.cancel(LayoutRes.blockLogNotification);
    String[] cols = new String[2];
    cols[0] = "number";
    cols[1] = "callerid";
    cursor = database.query(true, "droplog", cols, null, null, null, null, "_id desc", null);
    
    return cursor;
  }
  
  /**
   * One blacklist row by _id with a fixed column set, positioned on it; a missing id gives an
   * empty cursor, not null, and the caller closes it.
   */
  public final Cursor getBlacklistEntry(long rowId)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    
    String[] cols = new String[12];
    cols[0] = "_id";
    cols[1] = "phone";
    cols[2] = "callerid";
    cols[3] = "weaponname";
    cols[4] = "screenmode";
    cols[5] = "smsblockingmode";
    cols[6] = "blockcallerid";
    cols[7] = "msgfiltername";
    cols[8] = "msgforwardnum";
    cols[9] = "msgforwardemail";
    cols[10] = "blockoutgoing";
    cols[11] = "blockoutgoingmsg";
    
    Cursor cursor = database.query(true, "blacklist", cols, "_id=" + rowId, null, null, null, null, null);
    
    if (cursor != null) {
      cursor.moveToFirst();
    }
    
    return cursor;
  }
  
  /**
   * With numberFormat true the number is stripped of separators and compared loosely against every
   * stored phone through PhoneNumberUtils.compare, so "555-1234" matches a row saved as "5551234";
   * with false only an exact text match counts. The enabled flag is not checked. Any exception
   * gives false.
   */
  public final Boolean isBlacklisted(String number, boolean numberFormat)
  {
    // Stripping happens before the open check, so a null number with numberFormat true goes
    // straight to PhoneNumberUtils.stripSeparators.
    if (numberFormat)
      number = PhoneNumberUtils.stripSeparators(number);
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    try {
      Cursor cur;
      if (numberFormat) {
        String[] cols = new String[1];
        cols[0] = "phone";
        
        // The loose comparison cannot be expressed in SQL, so every distinct phone value is loaded
        // and compared in Java.
        cur = database.query(true, "blacklist", cols, null, null, null, null, null, null);
        
        if ((cur != null) && (cur.getCount() > 0)) {
          cur.moveToFirst();
          int nr = cur.getCount();
          int phoneIdx = cur.getColumnIndex("phone");
          for (int i = 0; i < nr; i++) {
            String phone = cur.getString(phoneIdx);
            if (PhoneNumberUtils.compare(phone, number)) {
              cur.close();
              return true;
            }
            
            cur.moveToNext();
          }
        }
      }
      else
      {
        String[] cols = new String[1];
        cols[0] = "phone";
        
        String queryStr = "phone = ?";
        
        // String.valueOf turns a null number into the text "null" for the bound argument.
        cur = database.query(true, "blacklist", cols, queryStr, new String[] { String.valueOf(number) }, null, null, null, null);
        if ((cur != null) && (cur.getCount() > 0)) {
          cur.close();
          return true;
        }
      }
      if (cur != null) {
        cur.close();
      }
      return false;
    }
    catch (Exception e) {}
    
    return false;
  }
  
  /**
   * Does not call open(); it uses whatever connection an earlier call left, and any exception,
   * including one from a missing connection, yields false. True when any blacklist row has exactly
   * this filter name.
   */
  public final Boolean hasMsgFilter(String msgfiltername)
  {
    try
    {
      String[] cols = new String[1];
      cols[0] = "msgfiltername";
      
      String queryStr = "msgfiltername = ?";
      
      Cursor cur = database.query(true, "blacklist", cols, queryStr, new String[] { String.valueOf(msgfiltername) }, null, null, null, null);
      if ((cur != null) && (cur.getCount() > 0)) {
        cur.close();
        return true;
      }
      if (cur != null) {
        cur.close();
      }
      return false;
    }
    catch (Exception e) {}
    
    return false;
  }
  
  /**
   * Returns null, not false, when the database cannot be opened, so callers that unbox the result
   * must check it first; otherwise true when any whitelist row has unmute set to 1.
   */
  public final Boolean hasUnmuteWhitelist()
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    try
    {
      String[] cols = new String[1];
      cols[0] = "unmute";
      
      String queryStr = "unmute = 1";
      
      Cursor cur = database.query(true, "whitelist", cols, queryStr, null, null, null, null, null);
      if ((cur != null) && (cur.getCount() > 0)) {
        cur.close();
        return true;
      }
      if (cur != null) {
        cur.close();
      }
      return false;
    }
    catch (Exception e) {}
    
    return false;
  }
  
  /**
   * Walks every whitelist row and stops at the first match. Entries containing "*" or "?" are
   * wildcard patterns matched with StringUtil.wildcardMatch; other entries match exactly, ignoring
   * case, when numberFormat is false, or loosely through PhoneNumberUtils.compare when true. A row
   * with blockcallerid 1 also matches when the caller id equals its stored caller id exactly. Any
   * exception gives false.
   */
  public final Boolean isWhitelisted(String number, String callerid, boolean numberFormat)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    try {
      String[] cols = new String[3];
      cols[0] = "number";
      cols[1] = "blockcallerid";
      cols[2] = "callerid";
      
      Cursor cur = database.query(true, "whitelist", cols, null, null, null, null, null, null);
      
      if ((cur != null) && (cur.getCount() > 0)) {
        cur.moveToFirst();
        int nr = cur.getCount();
        int numberIdx = cur.getColumnIndex("number");
        int callerIdx = cur.getColumnIndex("callerid");
        int blockCallerIdIdx = cur.getColumnIndex("blockcallerid");
        for (int i = 0; i < nr; i++) {
          String whitelistNum = cur.getString(numberIdx);
          String whitelistCallerId = cur.getString(callerIdx);
          int blockCallerId = cur.getInt(blockCallerIdIdx);
          
          String str = "*";
          if ((whitelistNum.contains(str)) || (whitelistNum.contains("?")))
          {
            // Wildcard rows are tested the same way whatever numberFormat says, so a pattern like
            // "555*" applies to both phone numbers and sender names.
            if (StringUtil.wildcardMatch(number, whitelistNum)) {
              cur.close();
              return true;
            }
          }
          else if (!numberFormat)
          {
            // Used for senders that are names rather than numbers, where loose number comparison
            // would not apply.
            if (whitelistNum.compareToIgnoreCase(number) == 0) {
              cur.close();
              return true;
            }
          } else if ((PhoneNumberUtils.compare(whitelistNum, number)) || ((blockCallerId == 1) && (callerid != null) && (whitelistCallerId != null) && (callerid.compareTo(whitelistCallerId) == 0)))
          {
            // The caller-id match only applies on the loose-number path; in the exact-text path
            // above, a matching name is not enough.
            cur.close();
            return true;
          }
          cur.moveToNext();
        }
      }
      if (cur != null) {
        cur.close();
      }
      return false;
    }
    catch (Exception e) {}
    
    return false;
  }
  
  /**
   * Exact text lookup on the whitelist number, positioned on the first match; returns null both
   * when nothing matches and on any exception. The caller owns and closes the returned cursor.
   */
  public final Cursor getWhitelistEntry(String number)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    try
    {
      String[] cols = new String[9];
      cols[0] = "_id";
      cols[1] = "number";
      cols[2] = "blockcallerid";
      cols[3] = "callerid";
      cols[4] = "unmute";
      cols[5] = "unmutenotification";
      cols[6] = "filtermsgcontent";
      cols[7] = "volumelevel";
      cols[8] = "whitelistemail";
      
      String queryStr = "number = ?";
      
      Cursor cur = database.query(true, "whitelist", cols, queryStr, new String[] { String.valueOf(number) }, null, null, null, null);
      if ((cur != null) && (cur.getCount() > 0)) {
        cur.moveToFirst();
        return cur;
      }
      if (cur != null) {
        cur.close();
      }
      return null;
    }
    catch (Exception e) {}
    
    return null;
  }
  
  /**
   * Same row walk and matching rules as isWhitelisted, plus content matching for rows whose
   * filtermsgcontent is 1. On a match the cursor is returned positioned on that row, and the
   * caller must close it; with no match it is closed here and null is returned.
   */
  public final Cursor findWhitelistMatch(String number, String callerid, boolean numberFormat, String msgcontent)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    try {
      String[] cols = new String[7];
      cols[0] = "number";
      cols[1] = "blockcallerid";
      cols[2] = "callerid";
      cols[3] = "unmute";
      cols[4] = "unmutenotification";
      cols[5] = "filtermsgcontent";
      cols[6] = "volumelevel";
      
      Cursor cur = database.query(true, "whitelist", cols, null, null, null, null, null, null);
      
      if ((cur != null) && (cur.getCount() > 0)) {
        cur.moveToFirst();
        int nr = cur.getCount();
        int numberIdx = cur.getColumnIndex("number");
        int callerIdx = cur.getColumnIndex("callerid");
        int blockCallerIdIdx = cur.getColumnIndex("blockcallerid");
        int filtermsgcontentIdx = cur.getColumnIndex("filtermsgcontent");
        for (int i = 0; i < nr; i++) {
          String whitelistNum = cur.getString(numberIdx);
          String whitelistCallerId = cur.getString(callerIdx);
          int blockCallerId = cur.getInt(blockCallerIdIdx);
          int filterContent = cur.getInt(filtermsgcontentIdx);
          
          String str = "*";
          if ((whitelistNum.contains(str)) || (whitelistNum.contains("?")))
          {
            // For a content-filter wildcard row, the entry with every "*" removed must appear in
            // the message text; an entry "*promo*" matches any message containing "promo". Only
            // "*" is removed, so an entry with "?" must have that character literally in the
            // message.
            if ((StringUtil.wildcardMatch(number, whitelistNum)) || ((filterContent == 1) && (msgcontent != null) && (msgcontent.contains(whitelistNum.replace(str, "")))))
            {
              // Returned without closing, left on the matching row so the caller can read unmute,
              // volume and other settings for it.
              return cur;
            }
          }
          else if (!numberFormat)
          {
            if (whitelistNum.compareToIgnoreCase(number) == 0) {
              return cur;
            }
          } else if ((PhoneNumberUtils.compare(whitelistNum, number)) || ((blockCallerId == 1) && (callerid != null) && (whitelistCallerId != null) && (callerid.compareTo(whitelistCallerId) == 0)) || ((filterContent == 1) && (msgcontent != null) && (msgcontent.contains(whitelistNum))))
          {
            // On this path, a non-wildcard content-filter entry matches when its full text appears
            // anywhere in the message.
            return cur;
          }
          
          cur.moveToNext();
        }
      }
      if (cur != null) {
        cur.close();
      }
      return null;
    }
    catch (Exception e) {}
    
    return null;
  }
  
  /**
   * True when an enabled blacklist rule uses the "**" catch-all pattern that findBlockingRule
   * treats as matching every number. The pattern is written as a double-quoted literal inside the
   * SQL text.
   */
  public final boolean hasWildcardBlock()
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    String[] cols = new String[1];
    cols[0] = "_id";
    
    String queryStr = "enabled=1 AND phone = \"**\"";
    
    Cursor cur = database.query(true, "blacklist", cols, queryStr, null, null, null, null, null);
    
    if ((cur != null) && (cur.getCount() > 0)) {
      cur.close();
      return true;
    }
    if (cur != null) {
      cur.close();
    }
    return false;
  }
  
  /**
   * True when any row stored with exactly this phone text has screen mode 1, the only mode for
   * which insert and update set the contact's voicemail flag; the enabled flag is ignored.
   */
  private boolean hasScreenModeFor(String phone)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    String[] cols = new String[2];
    cols[0] = "_id";
    cols[1] = "screenmode";
    
    String queryStr = "screenmode=1 AND phone= ?";
    
    Cursor cur = database.query(true, "blacklist", cols, queryStr, new String[] { String.valueOf(phone) }, null, null, null, null);
    
    if ((cur != null) && (cur.getCount() > 0)) {
      cur.close();
      return true;
    }
    if (cur != null) {
      cur.close();
    }
    return false;
  }
  
  /**
   * Loads every blacklist row, enabled or not, and returns the cursor left on the first row whose
   * phone loosely matches per PhoneNumberUtils.compare. Wildcard patterns are compared as plain
   * text here. On no match the cursor is closed and null returned; on a match the caller closes
   * it.
   */
  public final Cursor findBlacklistMatch(String phone)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    
    String[] cols = new String[8];
    cols[0] = "_id";
    cols[1] = "phone";
    cols[2] = "callerid";
    cols[3] = "weaponname";
    cols[4] = "screenmode";
    cols[5] = "smsblockingmode";
    cols[6] = "timerenabled";
    cols[7] = "blockcallerid";
    
    Cursor cur = database.query(true, "blacklist", cols, null, null, null, null, null, null);
    
    if ((cur != null) && (cur.getCount() > 0)) {
      cur.moveToFirst();
      int nr = cur.getCount();
      int phoneIdx = cur.getColumnIndex("phone");
      for (int i = 0; i < nr; i++) {
        String blockPhone = cur.getString(phoneIdx);
        if (PhoneNumberUtils.compare(blockPhone, phone)) {
          return cur;
        }
        
        if (!cur.moveToNext()) {
          break;
        }
      }
    }
    if (cur != null) {
      cur.close();
    }
    return null;
  }
  
  /**
   * True when any enabled rule blocks messages, meaning smsblockingmode is not 0.
   */
  public final boolean hasSmsBlocking()
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    String[] cols = new String[1];
    cols[0] = "_id";
    
    String queryStr = "enabled=1 AND smsblockingmode<> 0";
    
    Cursor cur = database.query(true, "blacklist", cols, queryStr, null, null, null, null, null);
    
    if ((cur != null) && (cur.getCount() > 0)) {
      cur.close();
      return true;
    }
    if (cur != null) {
      cur.close();
    }
    return false;
  }
  
  // A matching rule with its timer enabled only counts while one of its timers covers the current time.
  public final Cursor findBlockingRule(String phone, String contactname, boolean isCall, boolean numberFormat, String msgcontent)
  {
    // For calls, only enabled rows with a non-zero screen mode are candidates; for messages, only
    // enabled rows with a non-zero SMS mode, with the forward columns added so the caller can
    // forward the blocked message. Rows are tried in query order and the first one that matches
    // decides the result.
    if ((isOpen()) || (open()))
    {
      Cursor cur;
      if (isCall) {
        String[] cols = new String[11];
        cols[0] = "_id";
        cols[1] = "phone";
        cols[2] = "callerid";
        cols[3] = "weaponname";
        cols[4] = "screenmode";
        cols[5] = "smsblockingmode";
        cols[6] = "timerenabled";
        cols[7] = "blockcallerid";
        cols[8] = "blockoutgoing";
        cols[9] = "msgfiltername";
        cols[10] = "blockoutgoingmsg";
        String queryStr = "enabled=1 AND screenmode<> 0";
        
        cur = database.query(true, "blacklist", cols, queryStr, null, null, null, null, null);
      }
      else {
        String[] cols = new String[13];
        cols[0] = "_id";
        cols[1] = "phone";
        cols[2] = "callerid";
        cols[3] = "weaponname";
        cols[4] = "screenmode";
        cols[5] = "smsblockingmode";
        cols[6] = "timerenabled";
        cols[7] = "blockcallerid";
        cols[8] = "blockoutgoing";
        cols[9] = "msgfiltername";
        cols[10] = "msgforwardnum";
        cols[11] = "msgforwardemail";
        cols[12] = "blockoutgoingmsg";
        String queryStr = "enabled=1 AND smsblockingmode<> 0";
        
        cur = database.query(true, "blacklist", cols, queryStr, null, null, null, null, null);
      }
      
      if ((cur != null) && (cur.getCount() > 0)) {
        cur.moveToFirst();
        int nr = cur.getCount();
        int phoneIdx = cur.getColumnIndex("phone");
        int timerenabledIdx = cur.getColumnIndex("timerenabled");
        int callerIdx = cur.getColumnIndex("callerid");
        int blockCallerIdIdx = cur.getColumnIndex("blockcallerid");
        int msgFilterIdx = cur.getColumnIndex("msgfiltername");
        
        // Each row is tested as either a content filter or a number rule, never both; a row that
        // does not match falls through to moveToNext at the bottom.
        for (int i = 0; i < nr; i++) {
          String blockPhone = cur.getString(phoneIdx);
          int timerEnabled = cur.getInt(timerenabledIdx);
          String whitelistCallerId = cur.getString(callerIdx);
          String msgfiltername = cur.getString(msgFilterIdx);
          
          // A non-blank msgfiltername makes the row a content filter whose phone column lists
          // comma-separated words. A null message becomes a single space so the filter can still
          // be tested, and both the message and each word are lower-cased so matching ignores
          // case.
          if ((msgfiltername != null) && (msgfiltername.trim().length() > 0)) {
            if (msgcontent == null) {
              msgcontent = " ";
            }
            msgcontent = msgcontent.toLowerCase();
            // "Free, Win ,prize" gives the words "free", "win" and "prize" after trimming and
            // lower-casing. An empty word, as from ",,", matches every message, since
            // String.contains("") is always true.
            String[] filtermsgs = blockPhone.split(",");
            for (int j = 0; j < filtermsgs.length; j++) {
              if (msgcontent.contains(filtermsgs[j].toLowerCase().trim())) {
                if (timerEnabled == 1) {
                  // Timers are stored under the rule's phone column, which for a filter row is its
                  // full word list. getTimers returns null when no timer rows exist, so a
                  // timer-enabled rule with no timers returns null at once, and later rules are
                  // not tried.
                  Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                    if (cur != null) cur.close();
                    return null;
                  }
                  if (cursor.getCount() == 0) {
                    if (cur != null) { cur.close();
                    }
                    if (cursor != null) cursor.close();
                    return null;
                  }
                  int starthour = cursor.getColumnIndex("timerstarthour");
                  int startminute = cursor.getColumnIndex("timerstartminute");
                  int stophour = cursor.getColumnIndex("timerstophour");
                  int stopminute = cursor.getColumnIndex("timerstopminute");
                  int weekdays = cursor.getColumnIndex("timerweekday");
                  
                  Calendar cal = Calendar.getInstance();
                  // Calendar fields 11, 12 and 7 are hour of day (0 to 23), minute and day of
                  // week; the switch turns the day number 1 to 7 into the English names "Sunday"
                  // to "Saturday" stored in the timer rows.
                  int currentHour = cal.get(11);
                  int currentMinute = cal.get(12);
                  int today = cal.get(7);
                  String todayStr = "";
                  switch (today) {
                  case 1:  todayStr = "Sunday";
                    break;
                  case 2:  todayStr = "Monday";
                    break;
                  case 3:  todayStr = "Tuesday";
                    break;
                  case 4:  todayStr = "Wednesday";
                    break;
                  case 5:  todayStr = "Thursday";
                    break;
                  case 6:  todayStr = "Friday";
                    break;
                  case 7:  todayStr = "Saturday";
                  }
                  
                  do
                  {
                    int start = cursor.getInt(starthour);
                    int startMin = cursor.getInt(startminute);
                    int stop = cursor.getInt(stophour);
                    int stopMin = cursor.getInt(stopminute);
                    String days = cursor.getString(weekdays);
                    
                    // A timer row covers now when its weekday text contains "Everyday" or today's
                    // name, now is at or after start:startMin, and now is at or before
                    // stop:stopMin or the stop hour is 0. Example: start 9:30, stop 17:00 on
                    // "Monday,Friday" covers Monday 12:15 and 17:00 but not 17:01 or 9:29; start
                    // 20:00 with stop hour 0 covers 23:45. The test compares clock times within
                    // one day.
                    if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                    {
                      cursor.close();
                      return cur;
                    }
                  }
                  while (cursor.moveToNext());
                  
                  // No timer row covered the current time, so this rule is inactive now. Null is
                  // returned immediately and later rules in the cursor are not tried.
                  if (cursor != null) { cursor.close();
                  }
                  if (cur != null) cur.close();
                  return null;
                }
                
                // A matched rule without a timer is returned at once, still positioned on its row,
                // and the caller owns the cursor.
                return cur;
              }
            }
          }
          else {
            // "*" and "**" are catch-all rules that match every number before any pattern
            // matching; their timers go through the same check as above.
            if ((blockPhone.compareTo("*") == 0) || (blockPhone.compareTo("**") == 0))
            {
              if (timerEnabled == 1) {
                Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                  if (cur != null) cur.close();
                  return null;
                }
                if (cursor.getCount() == 0) {
                  if (cur != null) { cur.close();
                  }
                  if (cursor != null) cursor.close();
                  return null;
                }
                int starthour = cursor.getColumnIndex("timerstarthour");
                int startminute = cursor.getColumnIndex("timerstartminute");
                int stophour = cursor.getColumnIndex("timerstophour");
                int stopminute = cursor.getColumnIndex("timerstopminute");
                int weekdays = cursor.getColumnIndex("timerweekday");
                
                Calendar cal = Calendar.getInstance();
                int currentHour = cal.get(11);
                int currentMinute = cal.get(12);
                int today = cal.get(7);
                String todayStr = "";
                switch (today) {
                case 1:  todayStr = "Sunday";
                  break;
                case 2:  todayStr = "Monday";
                  break;
                case 3:  todayStr = "Tuesday";
                  break;
                case 4:  todayStr = "Wednesday";
                  break;
                case 5:  todayStr = "Thursday";
                  break;
                case 6:  todayStr = "Friday";
                  break;
                case 7:  todayStr = "Saturday";
                }
                
                do
                {
                  int start = cursor.getInt(starthour);
                  int startMin = cursor.getInt(startminute);
                  int stop = cursor.getInt(stophour);
                  int stopMin = cursor.getInt(stopminute);
                  String days = cursor.getString(weekdays);
                  
                  if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                  {
                    cursor.close();
                    return cur;
                  }
                }
                while (cursor.moveToNext());
                
                if (cursor != null) { cursor.close();
                }
                if (cur != null) cur.close();
                return null;
              }
              
              return cur;
            }
            
            String str = "*";
            // Other rules containing "*" or "?" are patterns for StringUtil.wildcardMatch against
            // the incoming number or sender, with timers checked under the pattern text.
            if ((blockPhone.contains(str)) || (blockPhone.contains("?")))
            {
              if (StringUtil.wildcardMatch(phone, blockPhone)) {
                if (timerEnabled == 1) {
                  Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                    if (cur != null) cur.close();
                    return null;
                  }
                  if (cursor.getCount() == 0) {
                    if (cur != null) { cur.close();
                    }
                    if (cursor != null) cursor.close();
                    return null;
                  }
                  int starthour = cursor.getColumnIndex("timerstarthour");
                  int startminute = cursor.getColumnIndex("timerstartminute");
                  int stophour = cursor.getColumnIndex("timerstophour");
                  int stopminute = cursor.getColumnIndex("timerstopminute");
                  int weekdays = cursor.getColumnIndex("timerweekday");
                  
                  Calendar cal = Calendar.getInstance();
                  int currentHour = cal.get(11);
                  int currentMinute = cal.get(12);
                  int today = cal.get(7);
                  String todayStr = "";
                  switch (today) {
                  case 1:  todayStr = "Sunday";
                    break;
                  case 2:  todayStr = "Monday";
                    break;
                  case 3:  todayStr = "Tuesday";
                    break;
                  case 4:  todayStr = "Wednesday";
                    break;
                  case 5:  todayStr = "Thursday";
                    break;
                  case 6:  todayStr = "Friday";
                    break;
                  case 7:  todayStr = "Saturday";
                  }
                  
                  do
                  {
                    int start = cursor.getInt(starthour);
                    int startMin = cursor.getInt(startminute);
                    int stop = cursor.getInt(stophour);
                    int stopMin = cursor.getInt(stopminute);
                    String days = cursor.getString(weekdays);
                    
                    if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                    {
                      cursor.close();
                      return cur;
                    }
                  }
                  while (cursor.moveToNext());
                  
                  if (cursor != null) { cursor.close();
                  }
                  if (cur != null) cur.close();
                  return null;
                }
                
                return cur;
              }
            }
            else if (blockPhone.compareTo("#") == 0) {
              // The "#" rule matches only when the caller has no contact name, so it blocks
              // senders missing from contacts; with a name the row is skipped.
              if (contactname == null)
              {
                if (timerEnabled == 1) {
                  Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                    if (cur != null) cur.close();
                    return null;
                  }
                  if (cursor.getCount() == 0) {
                    if (cur != null) { cur.close();
                    }
                    if (cursor != null) cursor.close();
                    return null;
                  }
                  int starthour = cursor.getColumnIndex("timerstarthour");
                  int startminute = cursor.getColumnIndex("timerstartminute");
                  int stophour = cursor.getColumnIndex("timerstophour");
                  int stopminute = cursor.getColumnIndex("timerstopminute");
                  int weekdays = cursor.getColumnIndex("timerweekday");
                  
                  Calendar cal = Calendar.getInstance();
                  int currentHour = cal.get(11);
                  int currentMinute = cal.get(12);
                  int today = cal.get(7);
                  String todayStr = "";
                  switch (today) {
                  case 1:  todayStr = "Sunday";
                    break;
                  case 2:  todayStr = "Monday";
                    break;
                  case 3:  todayStr = "Tuesday";
                    break;
                  case 4:  todayStr = "Wednesday";
                    break;
                  case 5:  todayStr = "Thursday";
                    break;
                  case 6:  todayStr = "Friday";
                    break;
                  case 7:  todayStr = "Saturday";
                  }
                  
                  do
                  {
                    int start = cursor.getInt(starthour);
                    int startMin = cursor.getInt(startminute);
                    int stop = cursor.getInt(stophour);
                    int stopMin = cursor.getInt(stopminute);
                    String days = cursor.getString(weekdays);
                    
                    if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                    {
                      cursor.close();
                      return cur;
                    }
                  }
                  while (cursor.moveToNext());
                  
                  if (cursor != null) { cursor.close();
                  }
                  if (cur != null) cur.close();
                  return null;
                }
                
                return cur;
              }
            }
            else if (blockPhone.compareTo("$") == 0) {
              // The "$" rule matches when CallBlockUtils classes the number as private or invalid,
              // for example a withheld caller number.
              if (CallBlockUtils.isPrivateOrInvalidNumber(phone))
              {
                if (timerEnabled == 1) {
                  Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                    if (cur != null) cur.close();
                    return null;
                  }
                  if (cursor.getCount() == 0) {
                    if (cur != null) { cur.close();
                    }
                    if (cursor != null) cursor.close();
                    return null;
                  }
                  int starthour = cursor.getColumnIndex("timerstarthour");
                  int startminute = cursor.getColumnIndex("timerstartminute");
                  int stophour = cursor.getColumnIndex("timerstophour");
                  int stopminute = cursor.getColumnIndex("timerstopminute");
                  int weekdays = cursor.getColumnIndex("timerweekday");
                  
                  Calendar cal = Calendar.getInstance();
                  int currentHour = cal.get(11);
                  int currentMinute = cal.get(12);
                  int today = cal.get(7);
                  String todayStr = "";
                  switch (today) {
                  case 1:  todayStr = "Sunday";
                    break;
                  case 2:  todayStr = "Monday";
                    break;
                  case 3:  todayStr = "Tuesday";
                    break;
                  case 4:  todayStr = "Wednesday";
                    break;
                  case 5:  todayStr = "Thursday";
                    break;
                  case 6:  todayStr = "Friday";
                    break;
                  case 7:  todayStr = "Saturday";
                  }
                  
                  do
                  {
                    int start = cursor.getInt(starthour);
                    int startMin = cursor.getInt(startminute);
                    int stop = cursor.getInt(stophour);
                    int stopMin = cursor.getInt(stopminute);
                    String days = cursor.getString(weekdays);
                    
                    if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                    {
                      cursor.close();
                      return cur;
                    }
                  }
                  while (cursor.moveToNext());
                  
                  if (cursor != null) { cursor.close();
                  }
                  if (cur != null) cur.close();
                  return null;
                }
                
                return cur;
              }
            }
            else if (!numberFormat) {
              // Without number formatting, as for named senders, an exact match ignoring case is
              // required; timers are then read under the stored rule text.
              if (blockPhone.compareToIgnoreCase(phone) == 0) {
                if (timerEnabled == 1) {
                  Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                    if (cur != null) cur.close();
                    return null;
                  }
                  if (cursor.getCount() == 0) {
                    if (cur != null) { cur.close();
                    }
                    if (cursor != null) cursor.close();
                    return null;
                  }
                  int starthour = cursor.getColumnIndex("timerstarthour");
                  int startminute = cursor.getColumnIndex("timerstartminute");
                  int stophour = cursor.getColumnIndex("timerstophour");
                  int stopminute = cursor.getColumnIndex("timerstopminute");
                  int weekdays = cursor.getColumnIndex("timerweekday");
                  
                  Calendar cal = Calendar.getInstance();
                  int currentHour = cal.get(11);
                  int currentMinute = cal.get(12);
                  int today = cal.get(7);
                  String todayStr = "";
                  switch (today) {
                  case 1:  todayStr = "Sunday";
                    break;
                  case 2:  todayStr = "Monday";
                    break;
                  case 3:  todayStr = "Tuesday";
                    break;
                  case 4:  todayStr = "Wednesday";
                    break;
                  case 5:  todayStr = "Thursday";
                    break;
                  case 6:  todayStr = "Friday";
                    break;
                  case 7:  todayStr = "Saturday";
                  }
                  
                  do
                  {
                    int start = cursor.getInt(starthour);
                    int startMin = cursor.getInt(startminute);
                    int stop = cursor.getInt(stophour);
                    int stopMin = cursor.getInt(stopminute);
                    String days = cursor.getString(weekdays);
                    
                    if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                    {
                      cursor.close();
                      return cur;
                    }
                  }
                  while (cursor.moveToNext());
                  
                  if (cursor != null) { cursor.close();
                  }
                  if (cur != null) cur.close();
                  return null;
                }
                
                return cur;
              }
              
              // If the number itself did not match, a row with blockcallerid 1 still matches when
              // the contact name equals the stored caller id exactly. Timers for this case are
              // found by caller id instead of number, because the number may differ.
              if ((cur.getInt(blockCallerIdIdx) == 1) && (contactname != null) && (whitelistCallerId != null) && (contactname.compareTo(whitelistCallerId) == 0))
              {
                if (timerEnabled == 1) {
                  Cursor cursor; if ((cursor = getTimersByCallerId(contactname)) == null) {
                    if (cur != null) cur.close();
                    return null;
                  }
                  if (cursor.getCount() == 0) {
                    if (cur != null) { cur.close();
                    }
                    if (cursor != null) cursor.close();
                    return null;
                  }
                  int starthour = cursor.getColumnIndex("timerstarthour");
                  int startminute = cursor.getColumnIndex("timerstartminute");
                  int stophour = cursor.getColumnIndex("timerstophour");
                  int stopminute = cursor.getColumnIndex("timerstopminute");
                  int weekdays = cursor.getColumnIndex("timerweekday");
                  
                  Calendar cal = Calendar.getInstance();
                  int currentHour = cal.get(11);
                  int currentMinute = cal.get(12);
                  int today = cal.get(7);
                  String todayStr = "";
                  switch (today) {
                  case 1:  todayStr = "Sunday";
                    break;
                  case 2:  todayStr = "Monday";
                    break;
                  case 3:  todayStr = "Tuesday";
                    break;
                  case 4:  todayStr = "Wednesday";
                    break;
                  case 5:  todayStr = "Thursday";
                    break;
                  case 6:  todayStr = "Friday";
                    break;
                  case 7:  todayStr = "Saturday";
                  }
                  
                  do
                  {
                    int start = cursor.getInt(starthour);
                    int startMin = cursor.getInt(startminute);
                    int stop = cursor.getInt(stophour);
                    int stopMin = cursor.getInt(stopminute);
                    String days = cursor.getString(weekdays);
                    
                    if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                    {
                      cursor.close();
                      return cur;
                    }
                  }
                  while (cursor.moveToNext());
                  
                  if (cursor != null) { cursor.close();
                  }
                  if (cur != null) cur.close();
                  return null;
                }
                
                return cur;
              }
            }
            else {
              // The default path for ordinary numbers: loose comparison through
              // PhoneNumberUtils.compare, so separators and country-prefix differences it
              // tolerates still match.
              if (PhoneNumberUtils.compare(blockPhone, phone))
              {
                if (timerEnabled == 1) {
                  Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                    if (cur != null) cur.close();
                    return null;
                  }
                  if (cursor.getCount() == 0) {
                    if (cur != null) { cur.close();
                    }
                    if (cursor != null) cursor.close();
                    return null;
                  }
                  int starthour = cursor.getColumnIndex("timerstarthour");
                  int startminute = cursor.getColumnIndex("timerstartminute");
                  int stophour = cursor.getColumnIndex("timerstophour");
                  int stopminute = cursor.getColumnIndex("timerstopminute");
                  int weekdays = cursor.getColumnIndex("timerweekday");
                  
                  Calendar cal = Calendar.getInstance();
                  int currentHour = cal.get(11);
                  int currentMinute = cal.get(12);
                  int today = cal.get(7);
                  String todayStr = "";
                  switch (today) {
                  case 1:  todayStr = "Sunday";
                    break;
                  case 2:  todayStr = "Monday";
                    break;
                  case 3:  todayStr = "Tuesday";
                    break;
                  case 4:  todayStr = "Wednesday";
                    break;
                  case 5:  todayStr = "Thursday";
                    break;
                  case 6:  todayStr = "Friday";
                    break;
                  case 7:  todayStr = "Saturday";
                  }
                  
                  do
                  {
                    int start = cursor.getInt(starthour);
                    int startMin = cursor.getInt(startminute);
                    int stop = cursor.getInt(stophour);
                    int stopMin = cursor.getInt(stopminute);
                    String days = cursor.getString(weekdays);
                    
                    if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                    {
                      cursor.close();
                      return cur;
                    }
                  }
                  while (cursor.moveToNext());
                  
                  if (cursor != null) { cursor.close();
                  }
                  if (cur != null) cur.close();
                  return null;
                }
                
                return cur;
              }
              
              // Same caller-id fallback as in the exact-text path, applied after a loose number
              // mismatch.
              if ((cur.getInt(blockCallerIdIdx) == 1) && (contactname != null) && (whitelistCallerId != null) && (contactname.compareTo(whitelistCallerId) == 0))
              {
                if (timerEnabled == 1) {
                  Cursor cursor; if ((cursor = getTimersByCallerId(contactname)) == null) {
                    if (cur != null) cur.close();
                    return null;
                  }
                  if (cursor.getCount() == 0) {
                    if (cur != null) { cur.close();
                    }
                    if (cursor != null) cursor.close();
                    return null;
                  }
                  int starthour = cursor.getColumnIndex("timerstarthour");
                  int startminute = cursor.getColumnIndex("timerstartminute");
                  int stophour = cursor.getColumnIndex("timerstophour");
                  int stopminute = cursor.getColumnIndex("timerstopminute");
                  int weekdays = cursor.getColumnIndex("timerweekday");
                  
                  Calendar cal = Calendar.getInstance();
                  int currentHour = cal.get(11);
                  int currentMinute = cal.get(12);
                  int today = cal.get(7);
                  String todayStr = "";
                  switch (today) {
                  case 1:  todayStr = "Sunday";
                    break;
                  case 2:  todayStr = "Monday";
                    break;
                  case 3:  todayStr = "Tuesday";
                    break;
                  case 4:  todayStr = "Wednesday";
                    break;
                  case 5:  todayStr = "Thursday";
                    break;
                  case 6:  todayStr = "Friday";
                    break;
                  case 7:  todayStr = "Saturday";
                  }
                  
                  do
                  {
                    int start = cursor.getInt(starthour);
                    int startMin = cursor.getInt(startminute);
                    int stop = cursor.getInt(stophour);
                    int stopMin = cursor.getInt(stopminute);
                    String days = cursor.getString(weekdays);
                    
                    if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                    {
                      cursor.close();
                      return cur;
                    }
                  }
                  while (cursor.moveToNext());
                  
                  if (cursor != null) { cursor.close();
                  }
                  if (cur != null) cur.close();
                  return null;
                }
                
                return cur;
              }
            }
          }
          
          // Moving past the last row ends the walk; the unmatched cursor is closed below and null
          // returned.
          if (!cur.moveToNext()) {
            break;
          }
        }
      }
      if (cur != null) {
        cur.close();
      }
    }
    return null;
  }
  
  /**
   * Like findBlockingRule for calls, but the candidates are all enabled rows whatever their screen
   * or SMS mode. Only three rule kinds are checked here: wildcard patterns, loose number
   * comparison and the caller-id fallback. The special "#" and "$" rules and content filters are
   * not interpreted, though "*" and "**" still match any number as wildcard patterns. It uses the
   * same timer test and returns a cursor positioned on the matched row, which the caller closes.
   */
  public final Cursor findBlockingRuleForCall(String phone, String contactname)
  {
    if ((isOpen()) || (open()))
    {
      String[] cols = new String[10];
      cols[0] = "_id";
      cols[1] = "phone";
      cols[2] = "callerid";
      cols[3] = "weaponname";
      cols[4] = "screenmode";
      cols[5] = "smsblockingmode";
      cols[6] = "timerenabled";
      cols[7] = "blockcallerid";
      cols[8] = "blockoutgoing";
      cols[9] = "blockoutgoingmsg";
      
      String queryStr = "enabled=1";
      
      Cursor cur = database.query(true, "blacklist", cols, queryStr, null, null, null, null, null);
      
      if ((cur != null) && (cur.getCount() > 0)) {
        cur.moveToFirst();
        int nr = cur.getCount();
        int phoneIdx = cur.getColumnIndex("phone");
        int timerenabledIdx = cur.getColumnIndex("timerenabled");
        int callerIdx = cur.getColumnIndex("callerid");
        int blockCallerIdIdx = cur.getColumnIndex("blockcallerid");
        
        for (int i = 0; i < nr; i++)
        {
          String blockPhone = cur.getString(phoneIdx);
          int timerEnabled = cur.getInt(timerenabledIdx);
          String whitelistCallerId = cur.getString(callerIdx);
          String str;
          // The assignment inside the condition only stores "*" for the contains test; patterns
          // with "*" or "?" go to StringUtil.wildcardMatch.
          if (((blockPhone.contains(str = "*")) || (blockPhone.contains("?")))) {
            if (StringUtil.wildcardMatch(phone, blockPhone)) {
              if (timerEnabled == 1) {
                Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                  if (cur != null) cur.close();
                  return null;
                }
                if (cursor.getCount() == 0) {
                  if (cur != null) { cur.close();
                  }
                  if (cursor != null) cursor.close();
                  return null;
                }
                int starthour = cursor.getColumnIndex("timerstarthour");
                int startminute = cursor.getColumnIndex("timerstartminute");
                int stophour = cursor.getColumnIndex("timerstophour");
                int stopminute = cursor.getColumnIndex("timerstopminute");
                int weekdays = cursor.getColumnIndex("timerweekday");
                
                Calendar cal = Calendar.getInstance();
                int currentHour = cal.get(11);
                int currentMinute = cal.get(12);
                int today = cal.get(7);
                String todayStr = "";
                switch (today) {
                case 1:  todayStr = "Sunday";
                  break;
                case 2:  todayStr = "Monday";
                  break;
                case 3:  todayStr = "Tuesday";
                  break;
                case 4:  todayStr = "Wednesday";
                  break;
                case 5:  todayStr = "Thursday";
                  break;
                case 6:  todayStr = "Friday";
                  break;
                case 7:  todayStr = "Saturday";
                }
                
                do
                {
                  int start = cursor.getInt(starthour);
                  int startMin = cursor.getInt(startminute);
                  int stop = cursor.getInt(stophour);
                  int stopMin = cursor.getInt(stopminute);
                  String days = cursor.getString(weekdays);
                  
                  if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                  {
                    cursor.close();
                    return cur;
                  }
                }
                while (cursor.moveToNext());
                
                if (cursor != null) { cursor.close();
                }
                if (cur != null) cur.close();
                return null;
              }
              
              return cur;
            }
          }
          else {
            // Non-pattern rows use loose number comparison, and their timers are looked up under
            // the stored phone text.
            if (PhoneNumberUtils.compare(blockPhone, phone)) {
              if (timerEnabled == 1) {
                Cursor cursor; if ((cursor = getTimers(blockPhone)) == null) {
                  if (cur != null) cur.close();
                  return null;
                }
                if (cursor.getCount() == 0) {
                  if (cur != null) { cur.close();
                  }
                  if (cursor != null) cursor.close();
                  return null;
                }
                int starthour = cursor.getColumnIndex("timerstarthour");
                int startminute = cursor.getColumnIndex("timerstartminute");
                int stophour = cursor.getColumnIndex("timerstophour");
                int stopminute = cursor.getColumnIndex("timerstopminute");
                int weekdays = cursor.getColumnIndex("timerweekday");
                
                Calendar cal = Calendar.getInstance();
                int currentHour = cal.get(11);
                int currentMinute = cal.get(12);
                int today = cal.get(7);
                String todayStr = "";
                switch (today) {
                case 1:  todayStr = "Sunday";
                  break;
                case 2:  todayStr = "Monday";
                  break;
                case 3:  todayStr = "Tuesday";
                  break;
                case 4:  todayStr = "Wednesday";
                  break;
                case 5:  todayStr = "Thursday";
                  break;
                case 6:  todayStr = "Friday";
                  break;
                case 7:  todayStr = "Saturday";
                }
                
                do
                {
                  int start = cursor.getInt(starthour);
                  int startMin = cursor.getInt(startminute);
                  int stop = cursor.getInt(stophour);
                  int stopMin = cursor.getInt(stopminute);
                  String days = cursor.getString(weekdays);
                  
                  if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                  {
                    cursor.close();
                    return cur;
                  }
                }
                while (cursor.moveToNext());
                
                if (cursor != null) { cursor.close();
                }
                if (cur != null) cur.close();
                return null;
              }
              
              return cur;
            }
            // Caller-id fallback for rows with blockcallerid 1: an exact name match, with timers
            // found by caller id.
            if ((cur.getInt(blockCallerIdIdx) == 1) && (contactname != null) && (whitelistCallerId != null) && (contactname.compareTo(whitelistCallerId) == 0))
            {
              if (timerEnabled == 1) {
                Cursor cursor; if ((cursor = getTimersByCallerId(contactname)) == null) {
                  if (cur != null) cur.close();
                  return null;
                }
                if (cursor.getCount() == 0) {
                  if (cur != null) { cur.close();
                  }
                  if (cursor != null) cursor.close();
                  return null;
                }
                int starthour = cursor.getColumnIndex("timerstarthour");
                int startminute = cursor.getColumnIndex("timerstartminute");
                int stophour = cursor.getColumnIndex("timerstophour");
                int stopminute = cursor.getColumnIndex("timerstopminute");
                int weekdays = cursor.getColumnIndex("timerweekday");
                
                Calendar cal = Calendar.getInstance();
                int currentHour = cal.get(11);
                int currentMinute = cal.get(12);
                int today = cal.get(7);
                String todayStr = "";
                switch (today) {
                case 1:  todayStr = "Sunday";
                  break;
                case 2:  todayStr = "Monday";
                  break;
                case 3:  todayStr = "Tuesday";
                  break;
                case 4:  todayStr = "Wednesday";
                  break;
                case 5:  todayStr = "Thursday";
                  break;
                case 6:  todayStr = "Friday";
                  break;
                case 7:  todayStr = "Saturday";
                }
                
                do
                {
                  int start = cursor.getInt(starthour);
                  int startMin = cursor.getInt(startminute);
                  int stop = cursor.getInt(stophour);
                  int stopMin = cursor.getInt(stopminute);
                  String days = cursor.getString(weekdays);
                  
                  if (((days.contains("Everyday")) || (days.contains(todayStr))) && (((currentHour > start) || ((currentHour == start) && (currentMinute >= startMin))) && ((stop == 0) || (currentHour < stop) || ((currentHour == stop) && (currentMinute <= stopMin)))))
                  {
                    cursor.close();
                    return cur;
                  }
                }
                while (cursor.moveToNext());
                
                if (cursor != null) { cursor.close();
                }
                if (cur != null) cur.close();
                return null;
              }
              
              return cur;
            }
          }
          
          // Stops after the last row; if nothing matched, the cursor is closed and null returned.
          if (!cur.moveToNext()) {
            break;
          }
        }
      }
      if (cur != null) {
        cur.close();
      }
    }
    return null;
  }
  
  /**
   * Exact name lookup, positioned on the first row; an unknown name gives an empty cursor, and a
   * closed database that cannot be opened gives null. Callers close the cursor.
   */
  public final Cursor getWeaponByName(String name)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    String[] cols = new String[5];
    cols[0] = "_id";
    cols[1] = "weaponname";
    cols[2] = "uri";
    cols[3] = "resource";
    cols[4] = "displayname";
    
    Cursor cur = database.query(true, "weapon", cols, "weaponname= ?", new String[] { String.valueOf(name) }, null, null, null, null);
    
    if (cur != null) {
      cur.moveToFirst();
    }
    return cur;
  }
  
  /**
   * Overwrites the rule with the given _id and resyncs the contact's voicemail routing before
   * writing. It returns true when a row changed, false when the database is unavailable, phone is
   * null, no row has that id or a constraint fails. The enabled flag is not touched.
   */
  public final boolean updateBlacklistEntry(long rowId, String phone, String name, String weapon, int screenMode, int smsBlockingMode, int isTimerEnabled, int blockCallerId, int blockOutgoing, String msgforwardnum, String msgforwardemail, int blockOutgoingMsg)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    if (phone == null)
    {
      return false;
    }
    
    // Same separator stripping as insertBlacklistEntry, so an edited number is stored in the same
    // form, "(555) 123-4567" becoming "5551234567".
    if (CallBlockUtils.isDialableNumber(phone)) {
      phone = phone.replace("-", "");
      phone = phone.replace("(", "");
      phone = phone.replace(")", "");
      phone = phone.replace(" ", "");
    }
    
    ContentValues args = new ContentValues();
    
    // A forward number that is not dialable, and a null forward email, leave the stored values
    // unchanged rather than clearing them.
    if ((msgforwardnum != null) && (CallBlockUtils.isDialableNumber(msgforwardnum))) {
      msgforwardnum = PhoneNumberUtils.stripSeparators(msgforwardnum);
      
      args.put("msgforwardnum", msgforwardnum);
    }
    
    if (msgforwardemail != null) {
      args.put("msgforwardemail", msgforwardemail);
    }
    
    args.put("phone", phone);
    args.put("callerid", name);
    args.put("weaponname", weapon);
    args.put("timerenabled", Integer.valueOf(isTimerEnabled));
    args.put("smsblockingmode", Integer.valueOf(smsBlockingMode));
    args.put("screenmode", Integer.valueOf(screenMode));
    args.put("blockcallerid", Integer.valueOf(blockCallerId));
    args.put("blockoutgoing", Integer.valueOf(blockOutgoing));
    args.put("blockoutgoingmsg", Integer.valueOf(blockOutgoingMsg));
    // Screen mode 1 without a timer routes the contact to voicemail outright; with a timer,
    // CallBlockUtils decides from the number's timers. Any other mode clears the flag. Unlike
    // insert, exceptions from these calls are not caught and abort the update.
    if ((screenMode == 1) && (isTimerEnabled != 1)) {
      CallBlockUtils.setSendToVoicemail(context, phone, true);
    } else if ((screenMode == 1) && (isTimerEnabled == 1)) {
      CallBlockUtils.applyBlockerRuleForNumber(context, phone);
    }
    else
    {
      CallBlockUtils.setSendToVoicemail(context, phone, false);
    }
    try
    {
      // The voicemail flag has already changed by now, so a failed update can leave routing out of
      // step with the stored row.
      return database.update("blacklist", args, "_id=" + rowId, null) > 0;
    }
    catch (SQLiteConstraintException ex) {}
    
    return false;
  }
  
  /**
   * Overwrites a content-filter row's words, name, SMS mode, timer flag and forward fields by _id;
   * null forward values are written as null here, unlike updateBlacklistEntry. Returns true when a
   * row changed.
   */
  public final boolean updateBlacklistFilter(long rowId, String phone, String msgfiltername, int smsBlockingMode, int isTimerEnabled, String msgforwardnum, String msgforwardemail)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    if (msgfiltername == null)
    {
      return false;
    }
    
    ContentValues args = new ContentValues();
    
    args.put("msgfiltername", msgfiltername);
    args.put("phone", phone);
    args.put("timerenabled", Integer.valueOf(isTimerEnabled));
    args.put("smsblockingmode", Integer.valueOf(smsBlockingMode));
    
    args.put("msgforwardnum", msgforwardnum);
    args.put("msgforwardemail", msgforwardemail);
    try
    {
      if (database.update("blacklist", args, "_id=" + rowId, null) > 0) {
        return true;
      }
      return false;
    }
    catch (SQLiteConstraintException ex) {}
    
    return false;
  }
  
  /**
   * Sets the enabled flag on every row whose phone equals the argument exactly, and returns true
   * when at least one row changed. When a screen-mode-1 row exists for the number, the voicemail
   * flag follows the new state.
   */
  public final boolean setBlacklistEnabled(String phone, int enable)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    ContentValues args = new ContentValues();
    args.put("enabled", Integer.valueOf(enable));
    if ((phone != null) && (hasScreenModeFor(phone)))
    {
      // Enabling a timed rule routes to voicemail when there are no timer rows or
      // CallBlockUtils.isBlockedNowByTimer reports the current time as covered; otherwise routing
      // stays off until a timer window starts. getTimers gives null for no rows, which takes the
      // voicemail branch.
      if ((enable == 1) && (isTimerEnabled(phone))) {
        Cursor cursor = getTimers(phone);
        if ((cursor == null) || (cursor.getCount() <= 0) || (CallBlockUtils.isBlockedNowByTimer(cursor)))
        {
          CallBlockUtils.setSendToVoicemail(context, phone, true);
        }
        else {
          CallBlockUtils.setSendToVoicemail(context, phone, false);
        }
        if (cursor != null) cursor.close();
      } else {
        // Without a timer, or when disabling, the flag simply mirrors the new state: 1 routes to
        // voicemail and any other value clears it.
        CallBlockUtils.setSendToVoicemail(context, phone, enable == 1);
      }
    }
    try
    {
      // A null phone becomes the text "null" here, so it only updates a row stored with that text.
      return database.update("blacklist", args, "phone= ?", new String[] { String.valueOf(phone) }) > 0;
    }
    catch (SQLiteConstraintException ex) {}
    
    return false;
  }
  
  /**
   * Sets timerenabled on all rows stored with exactly this phone and returns true when any
   * changed. For screen-mode-1 numbers, turning the timer on routes to voicemail only when there
   * are no timers or the current time falls in one; turning it off, with any other value, always
   * routes to voicemail, because the rule then blocks at all times.
   */
  public final boolean setBlacklistTimerEnabled(String phone, int enable)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    ContentValues args = new ContentValues();
    args.put("timerenabled", Integer.valueOf(enable));
    if ((phone != null) && (hasScreenModeFor(phone)))
    {
      if (enable == 1) {
        Cursor cursor = getTimers(phone);
        if ((cursor == null) || (cursor.getCount() <= 0) || (CallBlockUtils.isBlockedNowByTimer(cursor)))
        {
          CallBlockUtils.setSendToVoicemail(context, phone, true);
        }
        else {
          CallBlockUtils.setSendToVoicemail(context, phone, false);
        }
        if (cursor != null) cursor.close();
      } else { CallBlockUtils.setSendToVoicemail(context, phone, true);
      }
    }
    try
    {
      return database.update("blacklist", args, "phone= ?", new String[] { String.valueOf(phone) }) > 0;
    }
    catch (SQLiteConstraintException ex) {}
    
    return false;
  }
  
  /**
   * Updates contact id, SMS mode and screen mode for each BlockEntry in the list, matched by exact
   * phone text, inside a single transaction so either every statement is committed or none is. The
   * returned count is the number of statements executed, not the number of rows changed. An empty
   * list commits an empty transaction and returns 0.
   */
  public final int updateBlacklistContacts(ArrayList courses)
  {
    int nreplaced = 0;
    if ((!isOpen()) && 
      (!open())) {
      return 0;
    }
    
    String query = "UPDATE blacklist SET contactid=? ,smsblockingmode=? , screenmode=?  WHERE phone= ?";
    
    SQLiteStatement updateCourse = null;
    // The compiled statement is reused for every entry, so each loop only rebinds its four
    // parameters.
    database.beginTransaction();
    try {
      updateCourse = database.compileStatement(query);
      
      for (int i = 0; i < courses.size(); i++) {
        BlockEntry c = (BlockEntry)courses.get(i);
        
        updateCourse.bindLong(1, c.getContactId());
        updateCourse.bindLong(2, c.getSmsBlockingMode());
        updateCourse.bindLong(3, c.getScreenMode());
        
        String phone = c.getPhone();
        String str = "*";
        // Phones containing "*" are wrapped in double quotes before binding, so "555*" is bound as
        // "\"555*\"", and only rows stored with those quote characters match.
        if (phone.contains(str)) {
          phone = "\"" + phone + "\"";
        }
        updateCourse.bindString(4, phone);
        updateCourse.execute();
        nreplaced++;
      }
      // Marking success only after the loop means an exception from any entry rolls back the whole
      // batch in endTransaction.
      database.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when an entry throws, and the statement is released after it.
      database.endTransaction();
      if (updateCourse != null) updateCourse.close();
    }
    return nreplaced;
  }
  
  /**
   * All timers stored under the exact phone text, positioned on the first; returns null both when
   * the database is unavailable and when there are no timer rows, closing the empty cursor first.
   * Callers can therefore treat null as "no timers". Caller closes a non-null result.
   */
  public final Cursor getTimers(String phone)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    String[] cols = new String[8];
    cols[0] = "_id";
    cols[1] = "timerphonenumber";
    cols[2] = "timercallerid";
    cols[3] = "timerstarthour";
    cols[4] = "timerstophour";
    cols[5] = "timerstartminute";
    cols[6] = "timerstopminute";
    cols[7] = "timerweekday";
    
    Cursor cursor = database.query("timers", cols, "timerphonenumber= ?", new String[] { String.valueOf(phone) }, null, null, null);
    
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
    } else if (cursor != null) {
      cursor.close();
      cursor = null;
    }
    return cursor;
  }
  
  /**
   * Same as getTimers but keyed by the caller id saved with each timer, used for rules that
   * matched by contact name rather than number.
   */
  private Cursor getTimersByCallerId(String callerid)
  {
    if ((!isOpen()) && 
      (!open())) {
      return null;
    }
    String[] cols = new String[8];
    cols[0] = "_id";
    cols[1] = "timerphonenumber";
    cols[2] = "timercallerid";
    cols[3] = "timerstarthour";
    cols[4] = "timerstophour";
    cols[5] = "timerstartminute";
    cols[6] = "timerstopminute";
    cols[7] = "timerweekday";
    
    Cursor cursor = database.query("timers", cols, "timercallerid= ?", new String[] { String.valueOf(callerid) }, null, null, null);
    
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
    } else if (cursor != null) {
      cursor.close();
      cursor = null;
    }
    return cursor;
  }
  
  /**
   * Removes every timer for the exact phone text; a null phone deletes nothing and returns false.
   * Blacklist deletes call it so no timers stay behind for a deleted rule.
   */
  private boolean deleteTimers(String phone)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    String queryStr = "timerphonenumber= ?";
    
    return (phone != null) && (database.delete("timers", queryStr, new String[] { phone }) > 0);
  }
  
  /**
   * Deletes the single timer whose phone, hours, minutes and weekday text all equal the arguments,
   * then lets CallBlockUtils recompute routing for screen-mode-1 numbers. The int fields are
   * concatenated into the where clause while phone and weekday are bound. The return value only
   * reports whether a row was deleted.
   */
  public final boolean deleteTimer(String phone, int starthour, int stophour, int startminute, int stopminute, String week)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    String queryStr = "timerphonenumber= ? AND timerstarthour=" + starthour + " AND timerstophour=" + stophour + " AND timerstartminute=" + startminute + " AND timerstopminute=" + stopminute + " AND timerweekday= ?";
    
    boolean result = (phone != null) && (database.delete("timers", queryStr, new String[] { phone, String.valueOf(week) }) > 0);
    
    // Routing is recomputed even when nothing was deleted, so the voicemail flag is refreshed
    // either way.
    if ((phone != null) && (hasScreenModeFor(phone))) {
      CallBlockUtils.applyBlockerRuleForNumber(context, phone);
    }
    return result;
  }
  
  /**
   * Adds a timer row for the phone text, which for content filters is the full word list. Returns
   * its id, or -1 for a null phone, an unavailable database or a failed insert. Hours are expected
   * in 0 to 23 to match the hour-of-day value the window test reads, and a stop hour of 0 leaves
   * the window open until the end of the day.
   */
  public final long insertTimer(String phone, int starthour, int stophour, int startminute, int stopminute, String week, String callerid)
  {
    long ret = -1L;
    if ((!isOpen()) && 
      (!open())) {
      return ret;
    }
    
    if (phone != null) {
      ContentValues initialValues = new ContentValues();
      initialValues.put("timerphonenumber", phone);
      initialValues.put("timerstarthour", Integer.valueOf(starthour));
      initialValues.put("timerstophour", Integer.valueOf(stophour));
      initialValues.put("timerstartminute", Integer.valueOf(startminute));
      initialValues.put("timerstopminute", Integer.valueOf(stopminute));
      initialValues.put("timerweekday", week);
      initialValues.put("timercallerid", callerid);
      
      ret = database.insert("timers", null, initialValues);
    }
    // Recomputing after the insert lets a new window that covers the current time take effect
    // straight away for screen-mode-1 numbers.
    if ((phone != null) && (hasScreenModeFor(phone))) {
      CallBlockUtils.applyBlockerRuleForNumber(context, phone);
    }
    return ret;
  }
  
  /**
   * True when any row stored with exactly this phone has timerenabled 1.
   */
  public final boolean isTimerEnabled(String phonenumber)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    String[] cols = new String[1];
    cols[0] = "timerenabled";
    
    String queryStr = "phone= ? AND timerenabled = 1";
    
    Cursor cursor = database.query("blacklist", cols, queryStr, new String[] { String.valueOf(phonenumber) }, null, null, null);
    
    if ((cursor != null) && (cursor.getCount() > 0)) {
      cursor.close();
      return true;
    }
    if (cursor != null) cursor.close();
    return false;
  }
  
  /**
   * True when any row stored with exactly this phone has blockcallerid 1; only the row count
   * matters, so the projected column is just a placeholder.
   */
  public final boolean isBlockCallerIdEnabled(String phonenumber)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    String[] cols = new String[1];
    cols[0] = "timerenabled";
    
    String queryStr = "phone= ? AND blockcallerid = 1";
    
    Cursor cursor = database.query("blacklist", cols, queryStr, new String[] { String.valueOf(phonenumber) }, null, null, null);
    
    if ((cursor != null) && (cursor.getCount() > 0)) {
      cursor.close();
      return true;
    }
    if (cursor != null) cursor.close();
    return false;
  }
  
  /**
   * True when any row stored with exactly this phone has blockoutgoing 1, using the same
   * count-only query form.
   */
  public final boolean isBlockOutgoingEnabled(String phonenumber)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    String[] cols = new String[1];
    cols[0] = "timerenabled";
    
    String queryStr = "phone= ? AND blockoutgoing = 1";
    
    Cursor cursor = database.query("blacklist", cols, queryStr, new String[] { String.valueOf(phonenumber) }, null, null, null);
    
    if ((cursor != null) && (cursor.getCount() > 0)) {
      cursor.close();
      return true;
    }
    if (cursor != null) cursor.close();
    return false;
  }
  
  /**
   * True when any row stored with exactly this phone has blockoutgoingmsg 1, using the same
   * count-only query form.
   */
  public final boolean isBlockOutgoingMsgEnabled(String phonenumber)
  {
    if ((!isOpen()) && 
      (!open())) {
      return false;
    }
    
    String[] cols = new String[1];
    cols[0] = "timerenabled";
    
    String queryStr = "phone= ? AND blockoutgoingmsg = 1";
    
    Cursor cursor = database.query("blacklist", cols, queryStr, new String[] { String.valueOf(phonenumber) }, null, null, null);
    
    if ((cursor != null) && (cursor.getCount() > 0)) {
      cursor.close();
      return true;
    }
    if (cursor != null) cursor.close();
    return false;
  }
}
