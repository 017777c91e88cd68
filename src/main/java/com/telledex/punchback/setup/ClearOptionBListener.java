/*
 * Dialog button handler that sets the owner's spareCheckBox to unchecked, whichever button index
 * it receives.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class ClearOptionBListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	ClearOptionBListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.spareCheckBox.setChecked(false);
	}
}
