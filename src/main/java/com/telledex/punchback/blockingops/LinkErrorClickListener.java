/*
 * Dialog click handler that starts a LinkErrorThread, so opening the link error topic for the
 * setup screen runs on a new thread.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class LinkErrorClickListener implements android.content.DialogInterface.OnClickListener {
    final PunchBackSetup setup;

    LinkErrorClickListener(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        (new LinkErrorThread(this)).start();
    }
}
