/*
 * Thread that opens the help topic for the setup screen reached through its SetupHelpMenuListener,
 * keeping that call off the clicking thread.
 */
package com.telledex.punchback.blockingops;

final class HelpMenuThread extends Thread {
    final SetupHelpMenuListener listener;

    HelpMenuThread(SetupHelpMenuListener setuphelpmenulistener) {
        listener = setuphelpmenulistener;
    }

    @Override
    public final void run() {
        synchronized (this) {
            PunchBackSetup.openTopic(listener.setup, "help");
        }
    }
}
