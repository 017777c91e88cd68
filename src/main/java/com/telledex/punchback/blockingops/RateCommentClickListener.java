/*
 * Dialog click handler that starts a RateCommentThread, so the rate comment topic opens for the
 * setup screen on a separate thread.
 */
package com.telledex.punchback.blockingops;

import android.content.DialogInterface;

final class RateCommentClickListener implements android.content.DialogInterface.OnClickListener {
    final PunchBackSetup setup;

    RateCommentClickListener(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        (new RateCommentThread(this)).start();
    }
}
