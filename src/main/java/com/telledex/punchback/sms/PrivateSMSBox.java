/*
 * Hosts the private SMS screens as four tabs: inbox, outbox, private list and setup. Settings are
 * read once from the "blocker_preference" shared preferences. The screen finishes with result 100
 * on a back or home key press, on a large tilt seen by the orientation sensor while the sneak-up
 * guard is on, or when a child activity returns 100, so the caller can close in turn. While in the
 * foreground it schedules an idle-timeout alarm through AlarmScheduler and listens for the
 * "smsbox.action.MAILBOXBCTIMEOUT" broadcast with a TimeoutReceiver; both are undone on pause.
 */
package com.telledex.punchback.sms;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.telledex.punchback.alarm.AlarmScheduler;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.StringIds;

public class PrivateSMSBox extends TabActivity implements SensorEventListener {
	
	private String password = "";
	private String idleTimeoutSetting;
	/**
	 * Holds the number parsed from the "idletimeout" preference, passed as is to AlarmScheduler;
	 * zero turns the timeout off.
	 */
	private long idleTimeoutMillis;

	private BroadcastReceiver timeoutReceiver;
	private IntentFilter timeoutFilter;
	
    private static final String TAG = PrivateSMSBox.class.getSimpleName();

	private SensorManager sensorManager;
	private Sensor accelerometer;

	/**
	 * Zero means no orientation sample has been stored yet.
	 */
	private long lastSampleTime = 0;
	private int lastZ = 0;
	private int lastY = 0;
	private int lastX = 0;

	private int deltaY = 0;
	private int deltaZ = 0;
	private int deltaX = 0;
	
	private Boolean sneakUpGuard = false;

	private Boolean killBlocker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();
        
        // MODE_MULTI_PROCESS makes the preferences reread values that other processes wrote.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("blocker_preference", MODE_MULTI_PROCESS);
        password = prefs.getString("currpassword", null);
        idleTimeoutSetting = prefs.getString("idletimeout", "10");
        try {
            // A non-numeric setting falls back to 10.
            idleTimeoutMillis = Integer.parseInt(idleTimeoutSetting);
        } catch (NumberFormatException e) {
            idleTimeoutMillis = 10;
        }

        sneakUpGuard = prefs.getBoolean("sneakupguard", false);
        
    	killBlocker = prefs.getBoolean("kill_blocker",false);
        
        // Tab icons
        Drawable iconinbox = (Drawable)this.getResources().getDrawable(DrawableRes.ic_tab_private_list);
        Drawable iconsetup = (Drawable)this.getResources().getDrawable(DrawableRes.ic_tab_setup);
        Drawable icononinbox = (Drawable)this.getResources().getDrawable(DrawableRes.ic_tab_inbox);
        Drawable icononoutbox = (Drawable)this.getResources().getDrawable(DrawableRes.ic_tab_outbox);
        
        // Tab for SMS inbox
        TabHost.TabSpec inboxSpec = tabHost.newTabSpec("tab1")
            .setIndicator(getString(StringIds.tab_inbox), icononinbox)
            .setContent(new Intent(this, SMSInBox.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        
        tabHost.addTab(inboxSpec);
        
        // Tab for SMS outbox
        TabHost.TabSpec outboxSpec = tabHost.newTabSpec("tab2")
            .setIndicator(getString(StringIds.tab_outbox), icononoutbox)
            .setContent(new Intent(this, SMSOutBox.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        tabHost.addTab(outboxSpec);

        // Tab for private SMS contact list
        TabHost.TabSpec contactlistSpec = tabHost.newTabSpec("tab3")
            .setIndicator(getString(StringIds.tab_private_list), iconinbox)
            .setContent(new Intent(this, PrivateListDisplay.class));

        tabHost.addTab(contactlistSpec);
        
        // Tab for SMS configurations
        TabHost.TabSpec setupSpec = tabHost.newTabSpec("tab4")
            .setIndicator(getString(StringIds.tab_setup), iconsetup)
            .setContent(new Intent(this, SMSSetup.class));

        tabHost.addTab(setupSpec);
        
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Despite the field's name this is the orientation sensor, whose values are azimuth, pitch
		// and roll in degrees.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
		// On a device without this sensor the sneak-up guard never fires.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// set up the receiver for the timeout
		timeoutReceiver = new TimeoutReceiver(this);
		
		timeoutFilter = new IntentFilter("smsbox.action.MAILBOXBCTIMEOUT");
    }
    
 	// the back or home key closes this tab view
 	@Override 
 	public boolean dispatchKeyEvent(KeyEvent event){ 
 		if( (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
 			|| (event.getKeyCode() == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN)) { 
 			
 			// Result 100 asks the caller to close as well, the same code onActivityResult passes
 			// up from child screens.
 			setResult(100);
 			finish();
 			
 			return true; // I have listened to the event 
 		} 
 		
 		else 
 			{ 
 			return super.dispatchKeyEvent(event);
 			} 
 	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (sensorManager != null && accelerometer != null) {
			sensorManager.unregisterListener(this, accelerometer);
		}
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
    	// check the orientation sensor for sneakups on this phone:
    	// close the box when the phone is flipped over or up
    	
    	if (sneakUpGuard == true) {
    		
	    	long curTime = SystemClock.uptimeMillis();

			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				// The first event only stores a baseline to compare later samples against.
				if (lastSampleTime == 0) {
					lastSampleTime = curTime;
					lastX = (int)event.values[0];
					lastY = (int)event.values[1];
					lastZ = (int)event.values[2];
				} else {
					float[] diffVector = new float[3];
					
					// only compare samples that are more than 1 second apart
					if (curTime - lastSampleTime > 1000) {
						lastSampleTime = curTime;
						
						diffVector[0] = event.values[0] - lastX;
						deltaX = (int)diffVector[0];
						lastX = (int)event.values[0];
						
						diffVector[1] = event.values[1] - lastY;
						deltaY = (int)diffVector[1];
						lastY = (int)event.values[1];
						
						diffVector[2] = event.values[2] - lastZ;
						deltaZ = (int)diffVector[2];
						lastZ = (int)event.values[2];
						 
						// flip over or flip up
						if (Math.abs(deltaZ) > 40 || Math.abs(deltaY) > 40) {
							
							// clear the deltas so that we can do this all over again in the future
							deltaZ = deltaX = deltaY = 0;
							
				    		setResult(100);
				 			finish();
						}
					}
				}
			}
		}
	}

    @Override
    protected void onResume() {
    	super.onResume();
        
    	// A zero timeout schedules nothing, and onPause then skips the cancel to match.
    	if (idleTimeoutMillis != 0) {
            AlarmScheduler.scheduleMessageTimeout(this, null, idleTimeoutMillis);
        }
        
        // register the BroadcastReceiver class to handle the periodic timeout notification
        registerReceiver(timeoutReceiver, timeoutFilter);
    }

	@Override
	protected void onPause() {
		super.onPause();
		
    	if (idleTimeoutMillis != 0) {
            AlarmScheduler.cancelMessageTimeout(this, null);
        }
    	
        // unregister the BroadcastReceiver class that handles the periodic timeout notification
        unregisterReceiver(timeoutReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode) {
		// A child that returns 100 closes this box too, and the code is passed on upward.
		case 100:
			setResult(100);
			finish();
		break;
		default:
		break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
