/*
 * When the dialog's button is pressed, reads the caller ID and the number from the two inputs in
 * the dialog's view and stores them on SMSEdit as privateCallerId and privateNumber. It then
 * writes them into the activity's number and caller ID fields, with "N/A" shown for a null value.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import com.telledex.punchback.resources.IdRes;

final class PrivateEditConfirmListener implements DialogInterface.OnClickListener {
	final SMSEdit edit;
	private final View view;

    PrivateEditConfirmListener(SMSEdit edit, View view) {
        this.edit = edit;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                int whichButton) {
            // The view given to the constructor must hold both callerIdInput and numberInput;
            // findViewById returns null for a missing ID, and the getText call then throws.
            EditText callerInput = (EditText) view
                    .findViewById(IdRes.callerIdInput);
            edit.privateCallerId = callerInput.getText().toString();
            EditText numberInput = (EditText) view
                    .findViewById(IdRes.numberInput);
            edit.privateNumber = numberInput.getText().toString();
            if (edit.privateNumber == null)
            	edit.privateNumberField.setText("N/A");
            else
            	edit.privateNumberField.setText(edit.privateNumber);
            if (edit.privateCallerId == null)
            	edit.callerIdField.setText("N/A");
            else
            	edit.callerIdField.setText(edit.privateCallerId);
        }
}
