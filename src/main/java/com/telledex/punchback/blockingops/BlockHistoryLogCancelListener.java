/*
 * Holds the block history screen but does nothing on click, so that screen stays exactly as it
 * was.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class BlockHistoryLogCancelListener implements DialogInterface.OnClickListener {

	final BlockHistoryLogDisplay display;

	BlockHistoryLogCancelListener(BlockHistoryLogDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
