/*
 * Dialog click handler for a WeaponListDisplay with an empty onClick, so a click on any button
 * leads to no action here.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DeleteWeaponCancelListener implements android.content.DialogInterface.OnClickListener {
    final WeaponListDisplay display;

    DeleteWeaponCancelListener(WeaponListDisplay weaponlistdisplay) {
        display = weaponlistdisplay;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
