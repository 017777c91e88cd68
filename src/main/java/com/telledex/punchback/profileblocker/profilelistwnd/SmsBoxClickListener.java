/*
 * Handles taps on the profile count text, which lead to the private SMS box. If the enablepassword
 * preference is set, it shows the password dialog (id 1). Otherwise the first tap clears
 * firsttimesms and opens the start screen, and later taps open the box directly.
 */
package com.telledex.punchback.profileblocker.profilelistwnd;

import android.content.Intent;
import android.view.View;

import com.telledex.punchback.sms.PrivateSMSBox;
import com.telledex.punchback.smsstart.PrivateSMSBoxStart;

final class SmsBoxClickListener implements View.OnClickListener {

    final ProfileListWnd owner;

    SmsBoxClickListener(ProfileListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.prefs.getBoolean("enablepassword", false))  {
            owner.showDialog(1);
        } else {
            Intent fetch;
            if (owner.prefs.getBoolean("firsttimesms", true)) {
                owner.prefsEditor.putBoolean("firsttimesms", false);
                owner.prefsEditor.apply();
                fetch = new Intent(owner, PrivateSMSBoxStart.class);
            } else {
                fetch = new Intent(owner, PrivateSMSBox.class);
            }
            owner.startActivity(fetch);
        }
    }

}
