/*
 * Dialog click handler that, for any button index, asks its WeaponListDisplay through showDialog
 * to show the dialog with id 5.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DeleteWeaponOkListener implements android.content.DialogInterface.OnClickListener {
    final WeaponListDisplay display;

    DeleteWeaponOkListener(WeaponListDisplay weaponlistdisplay) {
        display = weaponlistdisplay;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        display.showDialog(5);
    }
}
