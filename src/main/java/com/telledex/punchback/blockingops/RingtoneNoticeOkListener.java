package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class RingtoneNoticeOkListener implements DialogInterface.OnClickListener {

	final RingtoneList list;

	RingtoneNoticeOkListener(RingtoneList invoker) {
		list = invoker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
