/*
 * Dialog click handler built with a WeaponListDisplay whose onClick is empty, so whichever button
 * is pressed this class takes no action.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class DeleteAllCancelListener implements android.content.DialogInterface.OnClickListener {
    final WeaponListDisplay display;

    DeleteAllCancelListener(WeaponListDisplay weaponlistdisplay) {
        display = weaponlistdisplay;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
