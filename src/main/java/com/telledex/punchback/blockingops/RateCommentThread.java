/*
 * Thread that calls PunchBackSetup.openTopic with the rate comment topic for the setup screen its
 * RateCommentClickListener holds.
 */
package com.telledex.punchback.blockingops;

final class RateCommentThread extends Thread {
    final RateCommentClickListener listener;

    RateCommentThread(RateCommentClickListener ratecommentclicklistener) {
        listener = ratecommentclicklistener;
    }

    @Override
    public final void run() {
        synchronized (this) {
            PunchBackSetup.openTopic(listener.setup, "rate comment");
        }
    }
}
