/*
 * Dialog click handler that makes its WeaponListDisplay show the dialog with id 2, whatever button
 * index the click reports.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DeleteAllOkListener implements android.content.DialogInterface.OnClickListener {
    final WeaponListDisplay display;

    DeleteAllOkListener(WeaponListDisplay weaponlistdisplay) {
        display = weaponlistdisplay;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        display.showDialog(2);
    }
}
