/*
 * Click handler that syncs the speakerphone with the display's toggle: checked turns it on, while
 * unchecked turns it off with a long toast only if it was on. An unchecked toggle with the
 * speakerphone already off does nothing and shows no toast.
 */
package com.telledex.punchback.blockingops;

import android.view.View;
import android.widget.Toast;

final class ItemActionListener implements android.view.View.OnClickListener {
    final WeaponListDisplay display;

    ItemActionListener(WeaponListDisplay weaponlistdisplay) {
        display = weaponlistdisplay;
    }

    @Override
    public final void onClick(View view) {
        if (display.toggleButton.isChecked()) display.audioManager.setSpeakerphoneOn(true); else
        if (display.audioManager.isSpeakerphoneOn()) {
            display.audioManager.setSpeakerphoneOn(false);
            Toast.makeText(display, "turning off speakerphone", Toast.LENGTH_LONG).show();
        }
    }
}
