/*
 * Dialog click handler that reads the name typed into the dialog's resource_name_edit field,
 * stores it as the display's pendingPath, and opens the directory picker with it.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telledex.punchback.resources.IdRes;

final class ResourceNameOkListener implements android.content.DialogInterface.OnClickListener {
    final WeaponListDisplay display;
    /**
     * The dialog's content view; it must contain resource_name_edit, or findViewById yields null
     * and onClick throws.
     */
    private final View dialogView;

    ResourceNameOkListener(WeaponListDisplay weaponlistdisplay, View view) {
        display = weaponlistdisplay;
        dialogView = view;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        display.pendingPath = ((EditText)dialogView.findViewById(IdRes.resource_name_edit)).getText().toString();
        display.startDirectoryPicker(display.pendingPath);
    }
}
