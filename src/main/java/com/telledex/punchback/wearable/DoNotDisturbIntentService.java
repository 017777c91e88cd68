/*
 * Background worker that pushes the phone's do-not-disturb state to connected wearables through
 * the Wearable Data API. Each intent runs on the IntentService worker thread. The worker connects
 * the API client synchronously, reads the current /do_not_disturb_from_phone data item, and writes
 * the requested value only when it differs from the stored one. The client is built once in
 * onCreate and disconnected at the end of every intent, so each intent reconnects.
 */
package com.telledex.punchback.wearable;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

public class DoNotDisturbIntentService extends IntentService
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private GoogleApiClient apiClient;
	private static final String TAG = DoNotDisturbIntentService.class.getSimpleName();
	/**
	 * This caps the blocking connect: after 30 seconds without a connection, the intent is dropped
	 * and nothing is sent.
	 */
	private static final long CONNECT_TIMEOUT_MS = 30000;
	
	public DoNotDisturbIntentService() {
		super(DoNotDisturbIntentService.class.getSimpleName());	
	}

    @Override
    public void onCreate() {
        super.onCreate();
        // The client is created here but connected only inside onHandleIntent, because
        // blockingConnect must not run on the main thread.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);   
		prefsEditor = prefs.edit();
    }

    @Override   
    protected void onHandleIntent(Intent intent) {
        // Both values default to false, so a missing extra counts as a request to turn the mode
        // off, and a missing data item counts as the mode being off.
        boolean turnDisturbOn = false;
        boolean isCurrentOn = false;
		if (intent != null) {
			Bundle myBundle = intent.getExtras();
			if (myBundle != null) {
				turnDisturbOn = myBundle.getBoolean("turndisturbon");
			}
		}

        // wait for the client to connect
        apiClient.blockingConnect(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);

	    // A failed or timed-out connect skips straight to disconnect.
	    if (apiClient.isConnected()) {
	    	// Only the toggle action is acted on; any other action just connects and disconnects.
	    	if (intent.getAction().equals("action_toggle_do_not_disturb")) {
			    DataItemBuffer dataItems =
				        Wearable.DataApi.getDataItems(apiClient).await(); 
			    if (dataItems.getStatus().isSuccess()) {
					// The loop scans the data items visible to this node and stops at the first
					// one whose path is the phone's do-not-disturb path.
					for (int i=0; i<dataItems.getCount(); i++) {
					        DataItem item = dataItems.get(i);
							String path = item.getUri().getPath();
							if(path.compareTo("/do_not_disturb_from_phone") == 0) { 
								isCurrentOn = DataMap.fromByteArray(item.getData()).getBoolean("do_not_disturb_on_from_phone");
			                    break;
							}
					}
			    } 
			    // The buffer is released whether or not the read succeeded.
			    dataItems.release();
			    // A put happens only on a change: a request of true with true stored sends
			    // nothing, while a request of true with false stored writes true.
			    if (turnDisturbOn != isCurrentOn) {
			    	PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/do_not_disturb_from_phone");
			    	putDataMapRequest.getDataMap().putBoolean("do_not_disturb_on_from_phone", turnDisturbOn);
		            // await blocks this worker thread until the put finishes.
		            Wearable.DataApi.putDataItem(apiClient, putDataMapRequest.asPutDataRequest()).await();
			    }
	    	} 
	    }

        apiClient.disconnect();
    }
    
	/**
	 * These callbacks are empty because connection state is checked directly after
	 * blockingConnect.
	 */
	@Override
	public final void onConnected(Bundle connectionHint) {
    }
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
    }
    @Override
    public final void onConnectionSuspended(int cause) {
    }

}
