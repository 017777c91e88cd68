/*
 * Dialog item handler for the weapon menu: item 0 starts the audio picker, item 1 shows dialog 2
 * and item 2 shows dialog 4 on the WeaponListDisplay; any other index does nothing.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class WeaponMenuListener implements android.content.DialogInterface.OnClickListener {
    final WeaponListDisplay display;

    WeaponMenuListener(WeaponListDisplay weaponlistdisplay) {
        display = weaponlistdisplay;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case 0:
                display.startAudioPicker();
                break;

            case 1:
                display.showDialog(2);
                break;

            case 2:
                display.showDialog(4);
                break;
        }
    }
}
