package com.telledex.punchback.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telledex.punchback.blockingops.PunchBackSetup;

/**
 * Opened once the blocker password has been dialled (extra "start_from" names the receiver). It
 * leads to the start screen.
 */
public class MainWnd extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, PunchBackSetup.class));
		finish();
	}
}
