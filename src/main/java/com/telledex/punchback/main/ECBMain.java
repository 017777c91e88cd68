package com.telledex.punchback.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telledex.punchback.blockingops.PasswordDlg;
import com.telledex.punchback.blockingops.PunchBackSetup;

/**
 * The launcher entry. Its component is switched off to hide the app's icon. It opens the start
 * screen, through the blocker password when one is enabled.
 */
public class ECBMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if (getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).getBoolean("enableblockerpassword", false)) {
			intent = new Intent(this, PasswordDlg.class);
		} else {
			intent = new Intent(this, PunchBackSetup.class);
		}
		startActivity(intent);
		finish();
	}
}
