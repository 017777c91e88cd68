/*
 * Checks the text typed into the password dialog against the stored current password and chooses
 * one of three outcomes. Input equal to the password prefixed with "fa" opens the phone dialer.
 * Input prefixed with "cl" clears the private list, inbox and outbox before opening the private
 * SMS box. The exact password opens the box directly, and any other input does nothing.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.sms.PrivateSMSBox;

final class PasswordDialogListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    private final View dialogView ;
    
    PasswordDialogListener(ProfileListWnd owner, View dailogView) {
        this.owner = owner;
        this.dialogView = dailogView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        /* User input text */
        EditText passwordField = (EditText) dialogView.findViewById(IdRes.password_entry);
        String passwordText = passwordField.getText().toString();
        // The stored password is read on every click, so a password changed elsewhere takes effect
        // without rebuilding the dialog.
        String password = owner.prefs.getString("currpassword", "unknown");
        String fakepassword = "fa" + password;
        String clearpassword = "cl" + password;

        // The field is emptied before any comparison, because the activity reuses the same dialog
        // and would otherwise show the last entry the next time it opens.
        passwordField.setText("");

        if (fakepassword.compareTo(passwordText) == 0) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(dialIntent);
        } else if (clearpassword.compareTo(passwordText) == 0) {
            owner.smsBlockList.open();
            owner.smsBlockList.clearPrivateList();
            owner.smsBlockList.clearInbox();
            owner.smsBlockList.clearOutbox();
            owner.smsBlockList.close();
            Intent fetch = new Intent(owner, PrivateSMSBox.class);
            owner.startActivity(fetch);
        } else if (password.compareTo(passwordText) == 0) {
            Intent fetch = new Intent(owner, PrivateSMSBox.class);
            owner.startActivity(fetch);
        }
    }
}
