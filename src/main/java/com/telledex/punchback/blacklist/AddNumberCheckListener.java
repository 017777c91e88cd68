/*
 * Opens dialog 3 on the owning AddWhiteListNumber whenever the watched button becomes checked;
 * unchecking it does nothing.
 */
package com.telledex.punchback.blacklist;

import android.widget.CompoundButton;

final class AddNumberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddWhiteListNumber owner;

    AddNumberCheckListener(AddWhiteListNumber owner) {
        this.owner = owner;  
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (flag) {
            owner.showDialog(3);
        }
    }
    
}
