package com.telledex.punchback.setup;

import android.content.DialogInterface;

final class AllowRunAboveOthersOkListener implements android.content.DialogInterface.OnClickListener
{

	final ConfigurationUserSetup owner;

	AllowRunAboveOthersOkListener(ConfigurationUserSetup configurationusersetup) {
		owner = configurationusersetup;
	}


	/**
	 * The handler is empty, so the button only dismisses the notice.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
