package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

/**
 * Returns the picked track to WeaponListDisplay: the edited name as "name", the file path as
 * "trackpath" and the track's own display name as "displayname".
 */
final class TrackNameDialogListener implements DialogInterface.OnClickListener {

	final AudioDisplay display;
	private final View view;

	TrackNameDialogListener(AudioDisplay invoker, View trackView) {
		display = invoker;
		view = trackView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = ((EditText) view.findViewById(IdRes.track_name_edit)).getText().toString();
		Intent dataIntent = new Intent();
		dataIntent.putExtra("name", name);
		dataIntent.putExtra("trackpath", display.path);
		dataIntent.putExtra("displayname", display.name);
		display.setResult(Activity.RESULT_OK, dataIntent);
		display.finish();
	}
}
