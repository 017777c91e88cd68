package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;

public class IncreaseRingVolume extends Activity {
	private static final String TAG = IncreaseRingVolume.class.getSimpleName();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(LayoutRes.increase_ring_volume);

		audiomanager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)); // Audio
																					// service

		textview = (TextView) findViewById(IdRes.volume_text);
		button = (Button) findViewById(IdRes.close_button);

		setVolumeControlStream(AudioManager.STREAM_RING);

		int max_sv = audiomanager
				.getStreamMaxVolume(AudioManager.STREAM_RING); // Get max ring
																// volume

		audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		audiomanager.setStreamVolume(AudioManager.STREAM_RING, max_sv / 2,
				AudioManager.FLAG_ALLOW_RINGER_MODES); // Set ring volume to 50%

		audiomanager.adjustStreamVolume(AudioManager.STREAM_RING,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_ALLOW_RINGER_MODES);

		audiomanager.getStreamMaxVolume(AudioManager.STREAM_RING);

		// Set up the click listener
		CloseOnClickListener closeOnClickListener = new CloseOnClickListener(
				this);

		button.setOnClickListener(closeOnClickListener);

	}

	private TextView textview;
	private Button button;
	private AudioManager audiomanager;
}
