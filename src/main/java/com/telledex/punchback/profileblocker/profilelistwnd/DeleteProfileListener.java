/*
 * Deletes one profile after the user confirms. When the profile's SMS option is 3, it first sets
 * the private-list entry of each of the profile's numbers to 0, then removes the rule from the
 * store and refreshes the list.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.DialogInterface;

import com.telledex.punchback.profileblocker.storage.NumberRule;
import com.telledex.punchback.profileblocker.storage.ProfileRule;

import java.util.ArrayList;

final class DeleteProfileListener implements DialogInterface.OnClickListener {

    final ProfileListWnd owner;

    private final ProfileRule profile;

    private final long profileId;

    DeleteProfileListener(ProfileListWnd owner, ProfileRule profile, long profileId) {
        this.owner = owner;
        this.profile = profile;
        this.profileId = profileId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The SMS database is opened before the private-list loop and closed before the rule is
        // removed, whether or not the loop changed anything.
        owner.smsBlockList.open();
        if (profile.getSmsOption() == 3){
            ArrayList<NumberRule> numberRuleList = owner.profileStore.loadKeywordsForRule(profileId);
            for (int i = 0; i < numberRuleList.size(); i++) {
                NumberRule existingRule = numberRuleList.get(i);
                owner.smsBlockList.setPrivateEnabled(existingRule.getNumber(), 0);
            }
        }
        owner.smsBlockList.close();
        owner.profileStore.removeRuleById( profileId );
        owner.refreshList();        
    }

}
