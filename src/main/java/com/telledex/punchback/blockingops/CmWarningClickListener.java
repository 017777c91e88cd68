package com.telledex.punchback.blockingops;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.telledex.punchback.contacts.DeviceUtil;

/**
 * OK opens the settings page of the cleaning app found on the phone, Cancel stops the warning
 * for good, Later only closes the window.
 */
final class CmWarningClickListener implements View.OnClickListener {

	final CmWarningWindow window;

	CmWarningClickListener(CmWarningWindow invoker) {
		window = invoker;
	}

	@Override
	public final void onClick(View v) {
		if (v == window.okButton) {
			String cleaner = DeviceUtil.findCleanMasterPackage(window.getPackageManager());
			if (cleaner.length() > 0) {
				Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + cleaner));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				window.startActivity(i);
			}
		}
		else if (v == window.cancelButton) {
			window.prefsEditor.putBoolean("show_cm_warning", false);
			window.prefsEditor.apply();
		}
		window.finish();
	}
}
