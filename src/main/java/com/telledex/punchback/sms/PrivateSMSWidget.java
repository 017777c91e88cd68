/*
 * A home-screen widget that shows a new-mail or no-mail icon, where a tap opens
 * PrivateSMSBoxStart. onUpdate stores each widget id under "widget_id" in the shared preferences
 * and redraws. The static updateWidget can be called elsewhere in the package with "newmail" to
 * switch the icon. It redraws every instance of this provider, but only once a positive widget id
 * has been stored.
 */
package com.telledex.punchback.sms;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.smsstart.PrivateSMSBoxStart;

public class PrivateSMSWidget extends AppWidgetProvider {
	
	private static int currentWidgetId = 0;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int [] appWidgetIds) {
		
		SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor prefedit = prefs.edit();
		
		final int idcount = appWidgetIds.length;
		
		for (int counter = 0; counter < idcount; counter++) {
			int appWidgetId = appWidgetIds[counter];
			// After the loop this holds the last id in the array.
			currentWidgetId = appWidgetId;
			prefedit.putInt("widget_id", appWidgetId);
			// apply updates the in-memory preferences at once, so the read inside updateWidget
			// already sees this id.
			prefedit.apply();
			
			// updateWidget draws into every instance of this widget, including appWidgetId.
			updateWidget(context, appWidgetManager, "");

		}
	}

	// static method to spawn a new update from anywhere else in the program
	static void updateWidget(Context context, AppWidgetManager appWidgetManager, String request) {
		RemoteViews views = new RemoteViews(context.getPackageName(), LayoutRes.private_sms_widget);
				
		// first get the app preferences back
		SharedPreferences prefs = context.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		Boolean linkwidget = prefs.getBoolean("link_widget", false);

		Intent smsBoxIntent = new Intent(context, PrivateSMSBoxStart.class);
		
		PendingIntent pi = PendingIntent.getActivity(context, 0, smsBoxIntent, 0);
		
		// show the new mail icon when requested, otherwise the normal icon
		if (request.compareTo("newmail") == 0) {
			views.setImageViewResource(IdRes.widget_icon, DrawableRes.widget_new_mail);
		} else {
			views.setImageViewResource(IdRes.widget_icon, DrawableRes.widget_no_mail);
		}
		
		views.setOnClickPendingIntent(IdRes.widget_icon, pi);
		
		int thisWidgetId = prefs.getInt("widget_id", 0);
		
		// Zero is the default when no id has been stored, and in that case nothing is drawn.
		if (thisWidgetId > 0) {
			// The same views are pushed to every instance of this provider, not just the one with
			// the stored id.
			appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, PrivateSMSWidget.class)), views);
		}
		
	}
}
