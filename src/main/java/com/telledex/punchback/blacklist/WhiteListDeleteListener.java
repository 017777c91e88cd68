package com.telledex.punchback.blacklist;

import android.content.DialogInterface;

/**
 * Yes on "delete entry?": removes the whitelist row at the list position and marks the list
 * changed.
 */
final class WhiteListDeleteListener implements DialogInterface.OnClickListener {
	final EditWhiteListWnd wnd;
	private final int position;

	WhiteListDeleteListener(EditWhiteListWnd wnd, int position) {
		this.wnd = wnd;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		WhiteListEntry entry = (WhiteListEntry) wnd.blockedEntries.get(position);
		wnd.whiteListDb.open();
		wnd.whiteListDb.deleteWhitelistNumber(entry.getNumber());
		wnd.whiteListDb.close();
		wnd.blockedEntries.remove(position);
		EditWhiteListWnd.markListChanged(wnd);
	}
}
