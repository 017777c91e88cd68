/*
 * Dialog click handler attached to a WeaponListDisplay; its onClick body is empty, so a click has
 * no effect here.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class MountErrorOkListener implements DialogInterface.OnClickListener {
    final WeaponListDisplay display;

    MountErrorOkListener(WeaponListDisplay weaponlistdisplay) {
        display = weaponlistdisplay;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
