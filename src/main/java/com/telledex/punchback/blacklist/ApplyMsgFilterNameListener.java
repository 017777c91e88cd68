package com.telledex.punchback.blacklist;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.R;

final class ApplyMsgFilterNameListener implements
		android.content.DialogInterface.OnClickListener {
	
	final BlackListEdit editor;
	private final View dialogView;

	ApplyMsgFilterNameListener(BlackListEdit blackListEdit, View view) {
		editor = blackListEdit;
		dialogView = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final EditText input = (EditText) dialogView
				.findViewById(R.id.weapon_name);
		// Only the editor's forwardNumber field changes here. An empty input stores an empty
		// string, not null.
		if (input.getText() != null) {
			editor.forwardNumber = input.getText().toString();
		}
	}
}
