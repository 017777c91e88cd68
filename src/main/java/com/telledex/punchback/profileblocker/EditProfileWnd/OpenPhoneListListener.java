/*
 * Handles the phone list button. It saves the editor's fields and sets the same result as the Back
 * key. It then opens EditPhoneListWnd for the rule's id and finishes the editor.
 */
package com.telledex.punchback.profileblocker.EditProfileWnd;

import android.content.Intent;
import android.view.View;

import com.telledex.punchback.profileblocker.ui.EditPhoneListWnd;

final class OpenPhoneListListener implements android.view.View.OnClickListener
{
    final EditProfileWnd owner;

    OpenPhoneListListener(EditProfileWnd owner) {
        this.owner = owner;
    }
    public final void onClick(View arg0)
    {
        owner.saveFields();
        // Return the id of this profile
        if(owner.resultCode == android.app.Activity.RESULT_OK)
        {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("pid", owner.profileId);  //$NON-NLS-1$
            owner.setResult(android.app.Activity.RESULT_OK, resultIntent);
        }
        else
            owner.setResult(owner.resultCode);

        // profileId is read after saveFields, so a new rule is passed with the id its insert just
        // assigned, or 0 if the insert failed.
        final Intent intent = new Intent(owner, EditPhoneListWnd.class).putExtra("pid", owner.profileId);  //$NON-NLS-1$
        owner.startActivity(intent);
        owner.finish();
    }
}
