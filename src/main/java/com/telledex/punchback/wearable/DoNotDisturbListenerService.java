package com.telledex.punchback.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.h;
import com.google.android.gms.wearable.i;
import com.google.android.gms.wearable.m;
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
    public final void a(i dataEvents) {
	
    	Context context = getApplicationContext();
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	boolean disturbon = prefs.getBoolean("disturbon", false);
	    
		for (h event : (Iterable<h>) dataEvents) {
				// only changed data items
				if (event.c() == 1) {
					com.google.android.gms.wearable.j item = event.b();
					String path = item.b().getPath();
					if(path.compareTo("/do_not_disturb_from_wear") == 0) { 
	                	disturbon = (Boolean) m.a(item.c()).a("do_not_disturb_on");
					} else {
				    	continue;
				    }
	
	                //See if service is running
	                boolean isRunning = DeviceUtil.isPunchBackServiceRunning(context);
	                if (disturbon || (isRunning && !disturbon)) { //either start or end service
						Intent myintent = new Intent(this, PunchBackService.class);
						myintent.putExtra("fromwearable", true);
						myintent.putExtra("turnonnodisturb", disturbon);
						startService(myintent);
	                }
				}
		}
		dataEvents.d();
	}	
}
