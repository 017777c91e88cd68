/*
 * Shows modal alert dialogs with the platform warning icon. The two showAlert overloads differ
 * only in whether the title is literal text or a string resource, and their OK button just
 * dismisses. showConfirmDialog takes resource ids for both texts, keeps OK as a plain dismiss and
 * routes only the Edit button to the caller's listener.
 */
package com.telledex.punchback.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtil {
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Context context, int title, String message) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showConfirmDialog(Context context, int title, int message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton("Edit", onClickListener)
                .show();
    }
}
