/*
 * Checks the text typed into the main screen's password dialog against the password stored in the
 * "blocker_preference" file when the dialog's button is pressed. The view handed in must be the
 * dialog's own content, holding IdRes.passwordEdit.
 */
package com.telledex.punchback.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class ConfigurationMainPasswordCheckListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationMain owner;
	private final View dialogView;

	ConfigurationMainPasswordCheckListener(ConfigurationMain configurationmain, View textEntryView) {
		owner = configurationmain;
		dialogView = textEntryView;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		EditText passwordText = (EditText) dialogView.findViewById(IdRes.passwordEdit);
		String enteredText = passwordText.getText().toString();
		// MODE_MULTI_PROCESS makes getSharedPreferences reload the file, so a password saved by
		// another process is seen.
		SharedPreferences prefs = owner.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		String password = prefs.getString("currpassword", "unknown");

		// The right password opens the private SMS settings, a wrong one shows dialog 6.
		if (password.compareTo(enteredText) == 0) {
			owner.startActivityForResult(new Intent(owner, ConfigurationPrivateSms.class), 0);
		} else {
			owner.showDialog(6);
		}
		// The field is emptied on either outcome, so an activity-managed dialog that is shown
		// again starts blank.
		passwordText.setText("");
	}
}
