/*
 * Dialog button handler that unticks the owner's hideAppListPreference; it writes no stored value
 * itself.
 */
package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class UncheckOptionEListener implements android.content.DialogInterface.OnClickListener {

	final ConfigurationUserSetup owner;

	UncheckOptionEListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        owner.hideAppListPreference.setChecked(false);

    }
}
