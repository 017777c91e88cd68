package com.telledex.punchback.blockingops;

import android.content.DialogInterface;
import android.content.Intent;

import com.telledex.punchback.instruction.AboutWnd;

/**
 * Items of the start screen's "More" dialog (12): the FAQ, the phone tips, the ringtones and the
 * ring volume.
 */
final class SetupMoreListener implements DialogInterface.OnClickListener {
	final PunchBackSetup setup;

	SetupMoreListener(PunchBackSetup punchbacksetup) {
		setup = punchbacksetup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Class target;
		switch (which) {
		case 0:
			target = Operation.class;
			break;
		case 1:
			target = AboutWnd.class;
			break;
		case 2:
			target = RingtoneList.class;
			break;
		case 3:
			target = IncreaseRingVolume.class;
			break;
		default:
			return;
		}
		setup.startActivity(new Intent(setup, target));
	}
}
