/*
 * Handler bound to the thread that creates it. On message 100 it saves the owner's selected
 * profile to the store and refreshes the list; other codes are ignored.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

    final ProfileListWnd owner;

    RefreshHandler(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                owner.profileStore.saveRule(owner.selectedProfile);
                owner.refreshList();
                break;
            default:
                break;
        }
    }

}
