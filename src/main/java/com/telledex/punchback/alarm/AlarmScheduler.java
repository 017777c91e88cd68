package com.telledex.punchback.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets and cancels the message box timeouts. The timeout is in minutes. At its end the alarm
 * broadcasts smsbox.action.MAILBOXBCTIMEOUT, which closes the open box screens; 60 seconds before
 * (30 seconds for a one-minute timeout) it broadcasts smsbox.action.MAILBOXBCTIMEOUTWARNING. A
 * null number is the box's idle timeout; a number is the timeout of that number's message, kept
 * apart from the others.
 */
public final class AlarmScheduler {
    public static final String ACTION_TIMEOUT = "smsbox.action.MAILBOXBCTIMEOUT";
    public static final String ACTION_WARNING = "smsbox.action.MAILBOXBCTIMEOUTWARNING";

    public static void scheduleMessageTimeout(Context context, String number, long timeout) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        long end = now + timeout * 60000L;
        long warningLead = timeout > 1 ? 60000L : 30000L;
        alarmManager.set(AlarmManager.RTC_WAKEUP, end - warningLead, pendingIntent(context, ACTION_WARNING, number));
        alarmManager.set(AlarmManager.RTC_WAKEUP, end, pendingIntent(context, ACTION_TIMEOUT, number));
    }

    public static void cancelMessageTimeout(Context context, String number) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, ACTION_WARNING, number));
        alarmManager.cancel(pendingIntent(context, ACTION_TIMEOUT, number));
    }

    private static PendingIntent pendingIntent(Context context, String action, String number) {
        Intent intent = new Intent(action);
        if (number != null) {
            intent.putExtra("phonenumber", number);
        }
        int requestCode = number == null ? 0 : number.hashCode();
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
