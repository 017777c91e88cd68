/*
 * Builds an edit-text dialog for a group's response message from a layout that has its own OK and
 * cancel buttons. The constructor inflates the views once. show2 fills the input from the group,
 * wires both buttons to one DialogButtonListener and shows a new AlertDialog. That listener reads
 * nameInput, okButton, context and dialog directly, which show2 sets before the buttons can be
 * pressed.
 */
package com.telledex.punchback.groups.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public final class GroupNameDialog {
	private Button cancelButton;
	Button okButton;
	EditText nameInput;
	Context context;
	private ViewGroup view;
	AlertDialog dialog;

	public GroupNameDialog(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		view = (ViewGroup) inflater.inflate(LayoutRes.group_name_dialog, null);

		nameInput = (EditText) view.findViewById(IdRes.dialog_input);
		okButton = (Button) view.findViewById(IdRes.dialog_ok_button);
		cancelButton = (Button) view.findViewById(IdRes.dialog_cancel_button);
	}

	public final void show2(Group group,
			DialogInterface.OnClickListener deferredClickListener) {
		nameInput.setText(group.getResponseMessage());
		DialogButtonListener b = new DialogButtonListener(this, group,
				deferredClickListener);
		okButton.setOnClickListener(b);
		cancelButton.setOnClickListener(b);

		// The layout's own buttons are used instead of builder buttons, so the dialog closes only
		// when the listener dismisses it after validating the input.
		dialog = new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(StringIds.response_dialog_title).setView(view).show();
	}
}
