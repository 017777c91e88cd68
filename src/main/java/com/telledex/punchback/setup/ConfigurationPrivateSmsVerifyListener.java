/*
 * Checks the password typed into the entry dialog's IdRes.enterPassword field against the stored
 * "currpassword", then picks the next dialog. The field is blanked before the check, so the dialog
 * reopens empty.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class ConfigurationPrivateSmsVerifyListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;
	private final View view;

	ConfigurationPrivateSmsVerifyListener(ConfigurationPrivateSms configurationprivatesms, View view) {
		owner = configurationprivatesms;
		this.view = view;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		EditText passwordEdit = (EditText) view.findViewById(IdRes.enterPassword);
		String password = passwordEdit.getText().toString();
		String currPassword = ConfigurationPrivateSms.prefs.getString("currpassword", "unknown");
		passwordEdit.setText("");

		// A wrong password shows dialog 4, the right one lets a new password be set (dialog 6).
		if (currPassword.compareTo(password) != 0) {
			owner.showDialog(4);
		} else {
			owner.showDialog(6);
		}
	}
}
