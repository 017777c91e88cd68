/*
 * Holds fixed content-provider URIs for contact phone data and for calendar data under several
 * provider authorities, parsed once when the class loads. The contact entries mix the older
 * contacts authority with com.android.contacts; the calendar entries repeat the same events,
 * calendars and instances/when paths for each authority, so the same relative query applies to
 * each.
 */
package com.telledex.punchback.contacts;

import android.net.Uri;

public final class ProviderUris {
    public static final Uri contactsPhonesUri = Uri.parse("content://contacts/phones");
    public static final Uri contactDataPhonesUri = Uri.parse("content://com.android.contacts/data/phones");
    public static final Uri phoneLookupUri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "phone_lookup");
    public static final Uri contactsUri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
    public static final Uri contactsPhonesFilterUri = Uri.parse("content://contacts/phones/filter");
    public static final Uri contactsRootUri = Uri.parse("content://contacts");
    public static final Uri calendarEventsUri = Uri.parse("content://calendar/events");
    public static final Uri calendarCalendarsUri = Uri.parse("content://calendar/calendars");
    public static final Uri calendarInstancesWhenUri = Uri.parse("content://calendar/instances/when");
    public static final Uri androidCalendarEventsUri = Uri.parse("content://com.android.calendar/events");
    public static final Uri androidCalendarCalendarsUri = Uri.parse("content://com.android.calendar/calendars");
    public static final Uri androidCalendarInstancesWhenUri = Uri.parse("content://com.android.calendar/instances/when");
    public static final Uri calendarExEventsUri = Uri.parse("content://calendarEx/events");
    public static final Uri calendarExCalendarsUri = Uri.parse("content://calendarEx/calendars");
    public static final Uri calendarExInstancesWhenUri = Uri.parse("content://calendarEx/instances/when");
    public static final Uri roadSyncEventsUri = Uri.parse("content://com.dataviz.roadsync.calendar/events");
    public static final Uri roadSyncCalendarsUri = Uri.parse("content://com.dataviz.roadsync.calendar/calendars");
    public static final Uri roadSyncInstancesWhenUri = Uri.parse("content://com.dataviz.roadsync.calendar/instances/when");
    /**
     * These two use a different provider layout, with eas_calendars and folders paths instead of
     * the events, calendars and instances triple.
     */
    public static final Uri moxierEasCalendarsUri = Uri.parse("content://com.moxier.mail.providers.eas_calendars/eas_calendars");
    public static final Uri moxierFoldersUri = Uri.parse("content://com.moxier.mail.providers.eas_calendars/folders");
}
