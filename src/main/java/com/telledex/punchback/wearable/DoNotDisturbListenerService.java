/*
 * Receives data changes from a wearable and starts or stops the phone's blocking service to match.
 * For each changed item on the /do_not_disturb_from_wear path, it reads the do_not_disturb_on
 * flag. It then sends PunchBackService an intent that marks the request as coming from the
 * wearable and carries the new state.
 */
package com.telledex.punchback.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.WearableListenerService;
import com.telledex.punchback.blockingops.PunchBackService;
import com.telledex.punchback.contacts.DeviceUtil;

public class DoNotDisturbListenerService extends WearableListenerService {
	private static final String TAG = DoNotDisturbListenerService.class.getSimpleName();

	@Override
	public void onCreate() {
	    super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public final void onDataChanged(DataEventBuffer dataEvents) {
	
    	Context context = getApplicationContext();
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	boolean disturbon = prefs.getBoolean("disturbon", false);
	    
		for (DataEvent event : dataEvents) {
				// only changed data items
				if (event.getType() == DataEvent.TYPE_CHANGED) {
					DataItem item = event.getDataItem();
					String path = item.getUri().getPath();
					// Only wear-side items matter; other paths, including the phone's own
					// /do_not_disturb_from_phone item, are skipped.
					if(path.compareTo("/do_not_disturb_from_wear") == 0) { 
	                	disturbon = (Boolean) DataMap.fromByteArray(item.getData()).get("do_not_disturb_on");
					} else {
				    	continue;
				    }
	
	                //See if service is running
	                boolean isRunning = DeviceUtil.isPunchBackServiceRunning(context);
	                // The condition reduces to disturbon or isRunning: an on request always
	                // reaches the service, while an off request is sent only when the service is
	                // already running, so an off request never starts it.
	                if (disturbon || (isRunning && !disturbon)) { //either start or end service
						Intent myintent = new Intent(this, PunchBackService.class);
						myintent.putExtra("fromwearable", true);
						myintent.putExtra("turnonnodisturb", disturbon);
						startService(myintent);
	                }
				}
		}
		// The event buffer is released once all events are processed.
		dataEvents.release();
	}	
}
