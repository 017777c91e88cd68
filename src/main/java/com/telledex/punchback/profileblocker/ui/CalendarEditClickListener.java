/*
 * Handles clicks in the calendar group selection window. On the OK button, the checked radio
 * button picks a calendar content type and provider URI, and an edit activity is started with the
 * window's keyword under the event title extra. Any click, on OK or another view, then finishes
 * the window.
 */
package com.telledex.punchback.profileblocker.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.contacts.ProviderUris;

final class CalendarEditClickListener implements View.OnClickListener {
	final EditCalGrpSelWnd wnd;
	
	CalendarEditClickListener(EditCalGrpSelWnd _wnd){
		wnd = _wnd;
	}
	
	public final void onClick(View v) {

		String contentType = null;
		String contentItem = null;
		Uri contentUri = null;

		if (v == wnd.okButton) {
			int apiLevel = DeviceUtil.getSdkVersion();
			int selectedId = wnd.groupRadio.getCheckedRadioButtonId();
			if (selectedId == IdRes.calendar_default) {

				contentType = "vnd.android.cursor.item/event";
				contentItem = CalendarContract.Events.TITLE;
				// On API levels below 8 the default calendar is reached through a different events
				// URI than on level 8 and above.
				if (apiLevel < 8)
					contentUri = ProviderUris.calendarEventsUri;
				else
					contentUri = ProviderUris.androidCalendarEventsUri;
			}
			else if (selectedId == IdRes.calendar_ex) {
				contentType = "vnd.android.cursor.item/eventEx";
				contentItem = CalendarContract.Events.TITLE;
				contentUri = ProviderUris.calendarExEventsUri;
			}
			else if (selectedId == IdRes.calendar_moxier) {
				contentType = "vnd.android.cursor.item/vnd.com.moxier.mail.calendar";
				contentItem = CalendarContract.Events.TITLE;
				contentUri = ProviderUris.moxierEasCalendarsUri;
			}
			else if (selectedId == IdRes.calendar_roadsync) {
				contentType = "vnd.dataviz.cursor.item/event";
				contentItem = CalendarContract.Events.TITLE;
				contentUri = ProviderUris.roadSyncEventsUri;
			}
			
			Intent intent = new Intent(Intent.ACTION_EDIT, contentUri);
			// The constructor sets only the data URI, so setDataAndType is what adds the MIME type
			// that picks the calendar app.
			intent.setDataAndType(contentUri, contentType);
			intent.putExtra(contentItem, wnd.keyword);			
			// If no app handles the edit intent, the exception is swallowed so the window still
			// closes below.
			try {
				wnd.startActivity(intent);
			} catch (ActivityNotFoundException e) {					
			}
		}

		wnd.finish();
		return;
	}
}
