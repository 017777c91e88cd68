package com.telledex.punchback.wearable;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.s;
import com.google.android.gms.wearable.t;

import java.util.concurrent.TimeUnit;

public class DoNotDisturbIntentService extends IntentService
		implements m, n {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private k apiClient;
	private static final String TAG = DoNotDisturbIntentService.class.getSimpleName();
	
	public DoNotDisturbIntentService() {
		super(DoNotDisturbIntentService.class.getSimpleName());	
	}

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new l(this)
                .a(t.k)
                .a((m)this)
                .a((n)this)
                .a();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);   
		prefsEditor = prefs.edit();
    }

    @Override   
    protected void onHandleIntent(Intent intent) {
        boolean turnDisturbOn = false;
        boolean isCurrentOn = false;
		if (intent != null) {
			Bundle myBundle = intent.getExtras();
			if (myBundle != null) {
				turnDisturbOn = myBundle.getBoolean("turndisturbon");
			}
		}

        // wait for the client to connect
        apiClient.a(TimeUnit.MILLISECONDS);

	    if (apiClient.d()) {
	    	if (intent.getAction().equals("action_toggle_do_not_disturb")) {
			    com.google.android.gms.wearable.l dataItems =
				        (com.google.android.gms.wearable.l) t.a.a(apiClient).a(); 
			    if (dataItems.a().e()) {
					for (int i=0; i<dataItems.c(); i++) {
					        j item = (j) dataItems.a(i);
							String path = item.b().getPath();
							if(path.compareTo("/do_not_disturb_from_phone") == 0) { 
								isCurrentOn = com.google.android.gms.wearable.m.a(item.c()).b("do_not_disturb_on_from_phone");
			                    break;
							}
					}
			    } 
			    dataItems.d();
			    if (turnDisturbOn != isCurrentOn) {
			    	s putDataMapRequest = s.a("/do_not_disturb_from_phone");
			    	putDataMapRequest.a().a("do_not_disturb_on_from_phone", turnDisturbOn);
		            t.a.a(apiClient, putDataMapRequest.b()).a();
			    }
	    	} 
	    }

        apiClient.c();
    }
    
	@Override
	public final void a(Bundle connectionHint) {
    }
    @Override
    public final void a(ConnectionResult result) {
    }
    @Override
    public final void a(int cause) {
    }

}
