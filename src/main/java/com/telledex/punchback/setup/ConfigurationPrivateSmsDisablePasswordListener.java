package com.telledex.punchback.setup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class ConfigurationPrivateSmsDisablePasswordListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationPrivateSms owner;
	private final View view;

	ConfigurationPrivateSmsDisablePasswordListener(ConfigurationPrivateSms configurationprivatesms, View view) {
		owner = configurationprivatesms;
		this.view = view;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		EditText passwordEdit = (EditText) view.findViewById(IdRes.newPassword);
		EditText passwordConfirmEdit = (EditText) view.findViewById(IdRes.confirmPassword);
		passwordEdit.setText("");
		passwordConfirmEdit.setText("");
		new PrivateSmsDisablePasswordListener(owner).onClick(dialoginterface, i);
	}
}
