/*
 * Reacts to a checkbox on the profile editor being toggled. Checking it disables the mute, hangup
 * and block-unknown boxes and may warn the user. Unchecking enables them again. It reads and
 * writes the editor's package-visible widget fields directly.
 */
package com.telledex.punchback.profileblocker.EditProfileWnd;

import android.widget.CompoundButton;

import com.telledex.punchback.contacts.DialogUtil;
import com.telledex.punchback.resources.StringIds;

final class BlockAllCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final EditProfileWnd owner;

    BlockAllCheckListener(EditProfileWnd owner) {
        this.owner = owner;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            owner.muteBox.setEnabled(false);
            owner.hangupBox.setEnabled(false);
            owner.blockUnknownBox.setEnabled(false);

            // Position 0 of the action spinner is "No Action". The alert is shown only when the
            // first spinner is also at 0, and the box stays checked either way.
            if(owner.actionSpinner.getSelectedItemPosition()==0 && owner.firstSpinner.getSelectedItemPosition()==0)
                DialogUtil.showAlert(owner, owner.getString(StringIds.no_action_alert_title), owner.getString(StringIds.no_action_alert_message));
        }
        else
        {
            owner.muteBox.setEnabled(true);
            owner.hangupBox.setEnabled(true);
            owner.blockUnknownBox.setEnabled(true);
        }
    }
}
