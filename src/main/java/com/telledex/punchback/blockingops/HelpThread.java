/*
 * Thread started from the setup menu that calls PunchBackSetup.openTopic with the help topic for
 * the listener's setup screen, on its own thread.
 */
package com.telledex.punchback.blockingops;

final class HelpThread extends Thread {
    final SetupMenuClickListener listener;

    HelpThread(SetupMenuClickListener setupmenuclicklistener) {
        listener = setupmenuclicklistener;
    }

    @Override
    public final void run() {
        synchronized (this) {
            PunchBackSetup.openTopic(listener.setup, "help");
        }
    }
}
