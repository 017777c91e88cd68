/*
 * Handles the OK and Cancel buttons of a TextInputDialog. OK checks the trimmed text, stores it as
 * the rule's auto-reply message and reports BUTTON_POSITIVE to the caller's listener. Any other
 * view reports BUTTON_NEGATIVE. The dialog is then dismissed in every case except empty input.
 */
package com.telledex.punchback.profileblocker.ui;

import android.content.DialogInterface;
import android.view.View;

import com.telledex.punchback.profileblocker.storage.ProfileRule;
import com.telledex.punchback.resources.StringIds;

final class DialogButtonListener implements View.OnClickListener {
	final TextInputDialog dialog;
	private final ProfileRule entry;
    private final DialogInterface.OnClickListener listener;

	DialogButtonListener(TextInputDialog _dialog, ProfileRule _entry, DialogInterface.OnClickListener _listener) {
        dialog = _dialog;
        entry = _entry;
        listener = _listener;
	}
    
    public final void onClick(View view) {
        if (view == dialog.okButton) {
            String s = "";
            boolean dataAvailable = true;
            
            // The message must not be empty
            dialog.inputField.setError(null);
            if (dialog.inputField.getText().toString().trim().length() <= 0) {
            	dialog.inputField.setError(dialog.context.getString(StringIds.error_empty_input));
            	dataAvailable = false;
            }
            
            // Returning here skips the dismiss below, so the dialog stays open with the error
            // shown for the user to correct.
            if (!dataAvailable) return;
             
            s = dialog.inputField.getText().toString().trim();
            // The rule is updated before the listener runs, so the listener already sees the new
            // message.
            entry.setAutoReplyMessage(s);
            listener.onClick(dialog.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        else
        	listener.onClick(dialog.dialog, DialogInterface.BUTTON_NEGATIVE);
    	dialog.dialog.dismiss();
    }
}
