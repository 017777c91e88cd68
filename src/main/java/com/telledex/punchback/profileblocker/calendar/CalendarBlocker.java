/*
 * Decides whether an event happening right now in one of up to four calendar sources has a title
 * that matches a profile rule or a group. Both public entry points call queryCalendarCursors for
 * the current instant, which fills a four-slot cursor array: slots 0 to 2 through
 * queryCalendarEvents on instance-based providers, and slot 3 through queryFolderEvents on a
 * folder-based provider. Each entry then walks the slots in order, tests every event title, and
 * closes each cursor once it is done with it. Both query helpers overwrite and then use the shared
 * static resolver.
 */
package com.telledex.punchback.profileblocker.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;

import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.ProviderUris;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.setup.ConfigurationProfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarBlocker {

    private static final String tag = CalendarBlocker.class.getSimpleName();

    /**
     * Both query helpers overwrite this with the given context's resolver before querying, so it
     * holds whatever resolver the last query used.
     */
    private static ContentResolver resolver;

    // Collects the events of every known calendar provider for the given time span.
    // Slots without events are left as null.
    private static Cursor[] queryCalendarCursors(Context cntx, long startTime, long endTime) {
    	
    	// The slot index is the same number passed as the calendar type to isCalendarSelected: 0,
    	// 1 and 2 for the instance-based sources and 3 for the folder source.
    	Cursor[] cursor = new Cursor[4];
    	
    	// Platform calendar provider, picked by API level
    	cursor[0] = null;
    	// From Froyo (API 8) on, the platform calendar is read through the android calendar URIs;
    	// older releases use the other pair of URIs.
    	if (DeviceUtil.getSdkVersion() >= Build.VERSION_CODES.FROYO) {
    		if (DeviceUtil.isKnownProvider(cntx, ProviderUris.androidCalendarCalendarsUri)) {
    			cursor[0] = queryCalendarEvents(cntx, 0, 
	    				ProviderUris.androidCalendarCalendarsUri,
	    				ProviderUris.androidCalendarInstancesWhenUri,
    							startTime, endTime);
	    	}
    	} else {
    		if(DeviceUtil.isKnownProvider(cntx, ProviderUris.calendarCalendarsUri)){
    			cursor[0] = queryCalendarEvents(cntx, 0, 
    				ProviderUris.calendarCalendarsUri, 
	    				ProviderUris.calendarInstancesWhenUri,
	    				startTime, endTime);
    		}
    	}
		// An empty cursor is closed and replaced by null, so every slot ends up either null or
		// holding at least one row; the other three slots follow the same rule.
		if (cursor[0] != null){
			if (cursor[0].getCount() <= 0){
				cursor[0].close();
				cursor[0] = null;
			}
		}
    	
		cursor[1] = null;
	   	if (DeviceUtil.isKnownProvider(cntx, ProviderUris.calendarExCalendarsUri)) {
    		Cursor sync = queryCalendarEvents(cntx, 1,
    				ProviderUris.calendarExCalendarsUri,
    				ProviderUris.calendarExInstancesWhenUri,
    				startTime, endTime);
    		if (sync != null) { 
    			if (sync.getCount() > 0) {
    				cursor[1] = sync;
    			} else {
    				sync.close();
    			}
    		}
    	}
	   	
		cursor[2] = null;
	   	if (DeviceUtil.isKnownProvider(cntx, ProviderUris.roadSyncCalendarsUri)) {
    		Cursor roadsync = queryCalendarEvents(cntx, 2,
    				ProviderUris.roadSyncCalendarsUri,
    				ProviderUris.roadSyncInstancesWhenUri,
    				startTime, endTime);
    		if (roadsync != null) { 
    			if (roadsync.getCount() > 0) {
    				cursor[2] = roadsync;
    			} else {
    				roadsync.close();
    			}
    		}
    	}
	   	
	   	// Folder based calendar events
		cursor[3] = null;
		// The folder source has no instances table, so it gets its own query, and its time filter
		// is written into the selection instead of the URI.
		if (DeviceUtil.isKnownProvider(cntx, ProviderUris.moxierFoldersUri)) {
    		Cursor moxier = queryFolderEvents(cntx, 
    				ProviderUris.moxierFoldersUri,
    				ProviderUris.moxierEasCalendarsUri, startTime, endTime);
    		if (moxier != null) { 
    			if (moxier.getCount() > 0) {
    				cursor[3] = moxier;
    			} else {
    				moxier.close();
    			}
    		}
    	}
		
		return cursor;
    }

    /**
     * Reads every calendar row of calendarUri and keeps those that isCalendarSelected accepts for
     * this calendar type. It then queries the instances between startTime and endTime whose
     * calendar name equals one of the kept names, and returns that cursor or null.
     */
    private static Cursor queryCalendarEvents(Context cntx, int calendarType, Uri calendarUri, Uri instancesUri, long startTime, long endTime) {
    	
        Cursor cursorCal = null;
    	Cursor cursorEvt = null;
    	
        String whereCal = "";
        String selectCalName = "";
        String selectCalColumn = "";
        String selectCalVisible = ""; 
        String filterNotSet = "";
        
    	// From Ice Cream Sandwich (API 14) on, the name and visibility columns are
    	// calendar_displayName and visible; earlier releases use displayName and selected, and
    	// filter on the qualified Calendars.displayName.
    	if (DeviceUtil.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 
          	selectCalName = "calendar_displayName";
          	// The clause starts with a comparison against a fixed literal, so the appended OR
          	// terms always follow a valid term; two kept calendars give `name = "unknown" OR name
          	// = ? OR name = ?`.
          	filterNotSet = selectCalName + " = \"unknown\"";
          	selectCalColumn = "calendar_displayName";
         	selectCalVisible =  "visible"; 
        	whereCal = filterNotSet;
    	} else {
          	selectCalName = "Calendars.displayName";
          	filterNotSet = selectCalName + " = \"unknown\"";
          	selectCalColumn = "displayName";
         	selectCalVisible =  "selected"; 
        	whereCal = filterNotSet;        	
    	}

    	resolver = cntx.getContentResolver();
    	cursorCal = resolver.query(calendarUri, new String[] {"_id", selectCalColumn, selectCalVisible }, null, null, null);
    	if (cursorCal != null) {
    		int selectedCalendars = 0;
    		List<String> calNames = new ArrayList<String>();
			while (cursorCal.moveToNext()){
				long calId = cursorCal.getLong(0);
				String calName = cursorCal.getString(1);         					
				String calendarSelected = cursorCal.getString(2);
				boolean userSelected = true;
				// Only the text "0" turns the provider's flag off; the resulting flag goes to
				// isCalendarSelected together with the calendar's type and id.
				if (calendarSelected.equals("0")) userSelected = false; 
				if (ConfigurationProfile.isCalendarSelected(cntx, calendarType, calId, userSelected )) {
					whereCal += " OR " + selectCalName + " = ?"; 
					calNames.add(String.valueOf(calName));
					selectedCalendars++;
				}
			}
			cursorCal.close();
			// The clause appears twice, once alone and once ANDed with allDay = 1, so its ?
			// placeholders double; repeatArgs supplies the names twice in the same order.
			whereCal = "("+ whereCal + ") OR " + " (( allDay = 1) AND   " +
			"( " + whereCal + " ))";
			// If no calendar was kept, no event query runs and the method returns null.
			if (selectedCalendars > 0 ) {
				// Select the instances of the chosen calendars within the time span
				Uri.Builder builder = instancesUri.buildUpon();
				// The instances URI takes the start and end of the span, in milliseconds, as two
				// extra path segments.
				ContentUris.appendId(builder, startTime);
				ContentUris.appendId(builder, endTime);
				try { 
					cursorEvt = resolver.query(builder.build(), 
							new String[] { "calendar_id", "event_id", "title", "description", "begin", "end", "allDay"}, 
										whereCal, repeatArgs(calNames), "startDay ASC, startMinute ASC");
					if(cursorEvt != null) {
						// Forces the query to run
						cursorEvt.getCount();
					}
				}
				catch (SQLiteException sqle) {
					// Provider rejected the query; return what was obtained so far
				}
	        }
    	}
    	// This is null when the calendar query returned null, when no calendar was kept, or when
    	// the event query threw SQLiteException.
    	return cursorEvt;
    }

    // The selection repeats its conditions once, so its arguments are repeated as well.
    private static String[] repeatArgs(List<String> args) {
    	int count = args.size();
    	// The second half of the array mirrors the first: ["A", "B"] becomes ["A", "B", "A", "B"],
    	// and an empty list gives an empty array.
    	String[] result = new String[count * 2];
    	for (int i = 0; i < count; i++) {
    		result[i] = args.get(i);
    		result[i + count] = args.get(i);
    	}
    	return result;
    }

    /**
     * Closes every non-null slot from index `from` to the end; the callers have already closed the
     * slots before `from` in their loops.
     */
    private static void closeCursors(Cursor[] cursors, int from) {
    	for (int j = from; j < cursors.length; j++) {
    		if (cursors[j] != null) cursors[j].close();
    	}
    }
    
    /**
     * Works like queryCalendarEvents but for folders: every folder row is offered to
     * isCalendarSelected as type 3, with the flag fixed to true. The folder_id of each accepted
     * folder becomes one ? argument for the event query on uriCalendarEvents.
     */
    private static Cursor queryFolderEvents(Context cntx, Uri uriFolders, Uri uriCalendarEvents, long startTime, long endTime) {
    	
    	String whereInstanceTime = "";
    	// Events whose end time lies within the time span
        whereInstanceTime = " AND (end_time_millis >= " + startTime + " AND end_time_millis <= " + endTime + ")";

    	Cursor cursorFld = null;
    	Cursor cursorEvt = null;
    	resolver = cntx.getContentResolver();
    	cursorFld = resolver.query(uriFolders, 
    			            new String[] { "_id", "folder_id", "display_name" }, null, null, null );
    	if(cursorFld != null) {
    		int selectedFolders = 0;
       		String whereFolders = "folder_id = \"unknown\"";
       		List<String> folderIds = new ArrayList<String>();
			while (cursorFld.moveToNext()){
				long rowId = cursorFld.getLong(0);
				int columnId = cursorFld.getColumnIndex("folder_id");
				String idFolder = cursorFld.getString(columnId);
				columnId = cursorFld.getColumnIndex("display_name");            					
				String nameFolder = cursorFld.getString(columnId);
				boolean userSelected = true; 
				if (ConfigurationProfile.isCalendarSelected(cntx, 3, rowId, userSelected )) {
					whereFolders += " OR " + "folder_id" + " = ?"; 
					folderIds.add(String.valueOf(idFolder));
					selectedFolders++;
				}
			}
			cursorFld.close();
			// The time filter is attached to the folder terms before the whole clause is repeated,
			// so both halves carry it and the argument list must again be doubled.
			whereFolders = "(" + whereFolders + ")" + whereInstanceTime;
			whereFolders = "(" + whereFolders + ")" + " OR " + " (( allday = 1) AND   " +
					                   				"( " + whereFolders + " ))";
			// If no folder was accepted, the method returns null without querying events.
			if (selectedFolders > 0) {
		        // Select the events of the chosen folders
				try { 
					cursorEvt = 
			        	resolver.query(uriCalendarEvents, 
			        		new String[] { "folder_id", "_id", "title", "description", "start_time_millis", "end_time_millis", "allday"}, 
			        				whereFolders, repeatArgs(folderIds),  null);
					if(cursorEvt != null) {
						// Forces the query to run
						cursorEvt.getCount();
					}
				}
				catch (SQLiteException sqle) {
					// Provider rejected the query; return what was obtained so far
				}
	        }
		}
		
		return cursorEvt; 
    }
 
	/**
	 * Looks up events for a span that starts and ends at the same millisecond, now, and returns
	 * true at the first title in slot order that the profile's matchesText accepts.
	 */
	public static boolean isBlockedByCalendar(ProfileRule profile, Context context)
	{
		long  now = new Date().getTime();
		long start = now;
		long end = now;
		final Cursor cursors[] = queryCalendarCursors(context, start, end);
		Cursor current = null; 
		int columnIndex = -1;
		for (int i=0;i<4;i++)
		{
			current = cursors[i];
			if (current != null)
			{
				if (current.getCount() > 0)
				{
					current.moveToFirst();
					if (i == 3)
					    columnIndex = current.getColumnIndex("title");
					else 
						columnIndex = current.getColumnIndex("title");
			    	while (!current.isAfterLast())
			    	{
			    	    String title = current.getString(columnIndex);
			    	    if (profile.matchesText(title))
			    	    {
			    	    	// On a match, the current slot and all later slots are closed before
			    	    	// returning; the earlier slots were closed at the end of their own
			    	    	// iterations.
			    	    	closeCursors(cursors, i);
			    	    	return true;
			    	    }
			    	    current.moveToNext();
			    	}
				}
			}
			// Runs after each slot has been scanned without a match, so every cursor is closed
			// once whether or not it had rows.
			if (current != null)
			    current.close();		
		}
		return false;
	}

	/**
	 * Same scan as the profile version, but each title is tested with the group's matches method
	 * instead.
	 */
	public static boolean isBlockedByCalendar(Group item, Context context)
	{
		long  now = new Date().getTime();
		long start = now;
		long end = now;
		final Cursor cursors[] = queryCalendarCursors(context, start, end);
		Cursor current = null; 
		int columnIndex = -1;
		for (int i=0;i<4;i++)
		{
			current = cursors[i];
			if (current != null)
			{
				if (current.getCount() > 0)
				{
					current.moveToFirst();
					if (i == 3)
					    columnIndex = current.getColumnIndex("title");
					else 
						columnIndex = current.getColumnIndex("title");
			    	while (!current.isAfterLast())
			    	{
			    	    String title = current.getString(columnIndex);
			    	    if (item.matches(title))
			    	    {
			    	    	closeCursors(cursors, i);
			    	    	return true;
			    	    }
			    	    current.moveToNext();
			    	}
				}
			}
			if (current != null)
			    current.close();		
		}
		return false;
	}
}
