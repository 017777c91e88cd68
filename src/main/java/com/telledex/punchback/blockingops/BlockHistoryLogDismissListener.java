/*
 * The click body is empty; pressing the button leaves the history screen as it was, with any
 * closing done by the dialog.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class BlockHistoryLogDismissListener implements DialogInterface.OnClickListener {

	final BlockHistoryLogDisplay display;

	BlockHistoryLogDismissListener(BlockHistoryLogDisplay invoker) {
		display = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
