/*
 * Removes a group once the dialog is confirmed. When the group's sms option equals 3, each number
 * in the group's contact group is stripped of separators and passed to the owner's smsFilter with
 * setPrivateEnabled value 0. Only after that is the group deleted from the group manager, and the
 * list is rebuilt through resetGroups and refreshList.
 */
package com.telledex.punchback.groups.main;

import android.content.DialogInterface;
import android.telephony.PhoneNumberUtils;

import com.telledex.punchback.contacts.CallBlockUtils;
import com.telledex.punchback.groups.storage.Group;
import com.telledex.punchback.profileblocker.storage.NumberRule;

import java.util.ArrayList;

final class GroupListRemoveDialogListener implements DialogInterface.OnClickListener {
	final GroupListWnd owner;
	private final Group group;
	/**
	 * Id supplied separately from the group; this value, not group.getId(), is the one passed to
	 * groupManager.remove.
	 */
	private final long groupId;

	GroupListRemoveDialogListener(GroupListWnd wnd, Group group,
			long groupId) {
		owner = wnd;
		this.group = group;
		this.groupId = groupId;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
        // Status changes are bracketed by open and close. close runs even when no member is
        // touched.
        owner.smsFilter.open();
        if(group.getSmsOption() == 3) {
            // Members are read as NumberRule items, cast one by one in the loop below.
            ArrayList members = CallBlockUtils.getGroupMembers(group.getContactId(), owner);
            for(int j = 0; j < members.size(); j++) {
                // Separators are stripped before the number is passed to setPrivateEnabled.
                String phoneNo = PhoneNumberUtils.stripSeparators(((NumberRule)members.get(j)).getNumber());
                owner.smsFilter.setPrivateEnabled(phoneNo, 0);
            }
        }

        owner.smsFilter.close();
        owner.groupManager.remove(groupId);
        owner.resetGroups();
        owner.refreshList();
	}
}
