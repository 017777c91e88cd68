/*
 * Dialog click handler that, whatever button index it gets, asks its AudioDisplay to show the
 * dialog with id 2.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class AudioDeleteListener implements android.content.DialogInterface.OnClickListener {
    final AudioDisplay display;

    AudioDeleteListener(AudioDisplay audiodisplay) {
        display = audiodisplay;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        display.showDialog(2);
    }
}
