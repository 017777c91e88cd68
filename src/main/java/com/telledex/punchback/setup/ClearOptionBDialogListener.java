/*
 * Dialog button handler that unticks the owner's spareCheckBox; it has the same effect as
 * ClearOptionBListener.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ClearOptionBDialogListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	ClearOptionBDialogListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.spareCheckBox.setChecked(false);
	}
}
