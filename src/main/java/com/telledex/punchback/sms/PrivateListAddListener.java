/*
 * Adds a number typed into the dialog to the private list. It reads the caller ID and number from
 * the dialog view, looks up a contact ID matching the number, inserts the entry through
 * PrivateListDisplay's database, and then reloads the display's list.
 */
package com.telledex.punchback.sms;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.contacts.CallBlockUtils;

final class PrivateListAddListener implements DialogInterface.OnClickListener {
	final PrivateListDisplay display;
	private final View view;

    PrivateListAddListener(PrivateListDisplay display, View view) {
        this.display = display;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
	    EditText callerInput = (EditText) view
		.findViewById(IdRes.callerIdInput);
	    String newCallerId = callerInput.getText().toString();
	    EditText numberInput = (EditText) view.findViewById(IdRes.numberInput);
	    String newNumber = numberInput.getText().toString();
	    
	    // The contact lookup runs before the database is opened, so the database stays open only
	    // for the insert.
	    long contactId = CallBlockUtils.findContactIdByNumber(display, newNumber);
	    display.database.open();
	    display.database.addPrivateNumber(newNumber, newCallerId, 0, contactId, 0);
	    display.database.close();
	    // Reloading after the close makes the list show the newly added entry.
	    display.reloadList();
    }
}
