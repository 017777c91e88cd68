/*
 * Fills each home-screen widget instance with a layout whose button, when tapped, starts
 * PunchBackService with a "fromwidget" extra set to true. For every widget id passed to onUpdate
 * it builds fresh RemoteViews and a PendingIntent and pushes them through AppWidgetManager.
 */
package com.telledex.punchback.blockingops;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

public class BlockerWidget extends AppWidgetProvider {

	/**
	 * These static fields hold the last widget id and intent handled; each loop pass overwrites
	 * them.
	 */
	private static int appWidgetId;
	private static Intent widgetIntent;
	private static Boolean initialized = false;

	private static final String TAG = BlockerWidget.class.getSimpleName(); 

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

            final int N = appWidgetIds.length;
    

            // Perform this loop procedure for each App Widget that belongs to
            // this provider
            for (int i = 0; i < N; i++) {
                    appWidgetId = appWidgetIds[i];

                    PreferenceManager.getDefaultSharedPreferences(context)
                    		.getBoolean("disturbon", false);
    			
    			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
    					LayoutRes.blocker_widget);
    			
    			widgetIntent = new Intent(context, PunchBackService.class);
        		widgetIntent.putExtra("fromwidget", true);
        		// Request code 0 and flags 0 are used for every widget, and intents that differ
        		// only in extras count as equal, so every instance gets a matching PendingIntent.
        		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
        				widgetIntent, 0);

                    // Assign it to the RemoteViews click event
                    updateViews.setOnClickPendingIntent(IdRes.widget_button, pendingIntent);
                    
                    // The new views replace the widget's whole layout for this id.
                    appWidgetManager.updateAppWidget(appWidgetId, updateViews);
            }

    }
    
}
