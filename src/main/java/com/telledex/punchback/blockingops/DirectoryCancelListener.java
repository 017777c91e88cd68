package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DirectoryCancelListener implements DialogInterface.OnClickListener {

	final DirectoryDisplay display;

	DirectoryCancelListener(DirectoryDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// No list was set up, so the screen closes with the dialog.
		display.finish();
	}
}
