/*
 * Shows a text field with OK and Cancel buttons in an AlertDialog so a rule's auto-reply message
 * can be edited. The constructor inflates the layout once. showEdit fills the field from the rule
 * and gives both buttons a DialogButtonListener, which writes the text back and reports to the
 * caller's listener. It then builds and shows the dialog. The package-private fields are read by
 * that listener.
 */
package com.telledex.punchback.profileblocker.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public final class TextInputDialog {
    Context context;
    private ViewGroup contentView;
    EditText inputField;
    Button okButton;
    private Button cancelButton;
    AlertDialog dialog;
	
	public TextInputDialog(Context _context) {
		context = _context;
    	
    	LayoutInflater inflater = LayoutInflater.from(context);    	
        // No parent is given because the view is attached to the dialog later through setView.
        contentView = (ViewGroup)inflater.inflate(LayoutRes.text_input_dialog, null);
        inputField = (EditText)contentView.findViewById(IdRes.input_text);
        okButton = (Button)contentView.findViewById(IdRes.ok_button);
        cancelButton = (Button)contentView.findViewById(IdRes.cancel_button);
	}
	
    public final void showEdit(ProfileRule entry, DialogInterface.OnClickListener listener) {
   
        DialogButtonListener dialogListener = new DialogButtonListener(this, entry, listener);           
        inputField.setText(entry.getAutoReplyMessage());
        okButton.setOnClickListener(dialogListener);
        cancelButton.setOnClickListener(dialogListener);

        // The shown dialog is kept in the field so the button listener can dismiss it and pass it
        // to the caller's listener.
        dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(StringIds.auto_reply_message_title)
            .setView(contentView)
            .show();
    }
}
