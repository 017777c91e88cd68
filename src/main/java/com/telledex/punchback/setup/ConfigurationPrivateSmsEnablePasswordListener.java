/*
 * Saves a new private SMS password from the set-password dialog. It reads both entries and blanks
 * the fields, then stores and switches on the password through the shared
 * ConfigurationPrivateSms.prefsEditor and ticks owner.passwordPref.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class ConfigurationPrivateSmsEnablePasswordListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;
	private final View view;

	ConfigurationPrivateSmsEnablePasswordListener(ConfigurationPrivateSms configurationprivatesms, View view) {
		owner = configurationprivatesms;
		this.view = view;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		EditText passwordEdit = (EditText) view.findViewById(IdRes.newPassword);
		EditText passwordConfirmEdit = (EditText) view.findViewById(IdRes.confirmPassword);

		String password = passwordEdit.getText().toString();
		String passwordConfirm = passwordConfirmEdit.getText().toString();
		// The fields are cleared before the check, so neither outcome leaves a typed password in
		// the dialog when it is shown again.
		passwordEdit.setText("");
		passwordConfirmEdit.setText("");

		// A blank entry or two entries that differ show dialog 2; otherwise the password is saved
		// and switched on.
		if ((password.trim().length() > 0)
				&& (password.compareTo(passwordConfirm) == 0)) {
			ConfigurationPrivateSms.prefsEditor.putBoolean("enablepassword", true);
			ConfigurationPrivateSms.prefsEditor.putString("currpassword", password);
			// apply() writes to disk asynchronously, but the new values are visible in memory at
			// once.
			ConfigurationPrivateSms.prefsEditor.apply();
			owner.passwordPref.setChecked(true);
		} else {
			owner.showDialog(2);
		}
	}
}
