/*
 * Preference screen that reads an idle timeout and a sneak-up-guard flag from the
 * blocker_preference store, which is opened in multi-process mode. On create it schedules a
 * message timeout when the timeout is nonzero, and it listens to the orientation sensor. While the
 * guard is on, it samples orientation at most once a second and closes the screen when pitch or
 * roll changes by more than 40 degrees between samples. Settings are reread on create, resume and
 * pause, so the guard follows edits made on this screen.
 */
package com.telledex.punchback.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import com.telledex.punchback.alarm.AlarmScheduler;
import com.telledex.punchback.resources.LayoutRes;

public class SMSSetup extends PreferenceActivity implements SensorEventListener {
	private SharedPreferences prefs;
	private long idleTimeout;
	private String idleTimeoutText;
	private SmsDatabase db;
	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Reread by loadSettings and checked first on every sensor event, so turning it off stops the
	 * tilt check at once.
	 */
	private Boolean sneakUpGuard = false;

	/**
	 * Uptime in milliseconds of the last accepted sample; 0 means no baseline exists yet, so the
	 * first event only records values.
	 */
	private long lastSampleTime = 0;
	private int lastZ = 0;
	private int lastX = 0;
	private int lastY = 0;
	private int deltaY = 0;
	private int deltaZ = 0;
	private int deltaX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("blocker_preference",
				MODE_MULTI_PROCESS);

		this.db = new SmsDatabase(this);
		db.open();

		setContentView(LayoutRes.smsSetup);

		loadSettings();

		// A timeout of 0 schedules nothing.
		if (idleTimeout != 0) {
			AlarmScheduler.scheduleMessageTimeout(this, null, idleTimeout);
		}

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// A device without an orientation sensor gets no listener, and onDestroy then skips
		// unregistering.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
		if (sensorManager != null && sensor != null)
			sensorManager.unregisterListener(this, sensor);
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadSettings();
	}

	@Override
	protected void onPause() {
		super.onPause();

		loadSettings();
	}

	private void loadSettings() {

		// Load and set up preferences
		idleTimeoutText = prefs.getString("idletimeout", "10");

		try {
			// Text such as "abc" fails to parse and yields 1, not the default of 10.
			this.idleTimeout = Integer.parseInt(idleTimeoutText);
		} catch (NumberFormatException e) {
			this.idleTimeout = 1;
		}
		sneakUpGuard = prefs.getBoolean("sneakupguard", false);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (sneakUpGuard) {
			long curTime = SystemClock.uptimeMillis();
			if (event.sensor.getType() != Sensor.TYPE_ORIENTATION)
				return;
			// The first event only stores a baseline for later deltas.
			if (lastSampleTime == 0) {
				lastSampleTime = curTime;
				lastX = (int) event.values[0];
				lastY = (int) event.values[1];
				lastZ = (int) event.values[2];
			} else {
				// only allow one update every 1000ms.
				if (curTime - lastSampleTime > 1000) {
					// Events within 1000 ms of the last accepted sample are dropped and leave the
					// baseline unchanged; with samples at 0, 600 and 1200 ms, the one at 1200 is
					// compared against the one at 0.
					lastSampleTime = curTime;
					int[] delta = { (int) (event.values[0] - lastX),
							(int) (event.values[1] - lastY),
							(int) (event.values[2] - lastZ) };
					deltaX = (int) delta[0];
					lastX = (int) event.values[0];
					deltaY = (int) delta[1];
					lastY = (int) event.values[1];
					deltaZ = (int) delta[2];
					lastZ = (int) event.values[2];


					// Only pitch (Y) and roll (Z) are tested, and a change in azimuth is ignored.
					// For example, pitch going from 10 to 55 gives deltaY 45, which is above 40,
					// so the screen closes.
					if (Math.abs(deltaZ) > 40 || Math.abs(deltaY) > 40) {
						deltaZ = deltaX = deltaY = 0;
						// Leave the screen when the device is tilted sharply
						finish();
					}

				}

			}
		}

	}
}
