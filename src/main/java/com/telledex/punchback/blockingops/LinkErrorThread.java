/*
 * Thread that calls PunchBackSetup.openTopic with the link error topic for the setup screen held
 * by its LinkErrorClickListener.
 */
package com.telledex.punchback.blockingops;

final class LinkErrorThread extends Thread {
    final LinkErrorClickListener listener;

    LinkErrorThread(LinkErrorClickListener linkerrorclicklistener) {
        listener = linkerrorclicklistener;
    }

    @Override
    public final void run() {
        synchronized (this) {
            PunchBackSetup.openTopic(listener.setup, "link error");
        }
    }
}
