/*
 * Runs CallBlockUtils.checkUnknownCall for the listener's service on its own thread, and
 * CallStateListener2 starts one after each call ends unless that check is disabled.
 */
package com.telledex.punchback.blockingops;

import com.telledex.punchback.contacts.CallBlockUtils;

final class CallEndThread2 extends Thread {

    CallEndThread2(CallStateListener2 aCallStateListener1) {
        listener = aCallStateListener1;
    }

    public final void run() {
        synchronized (this) {
            CallBlockUtils.checkUnknownCall(this.listener.service);
        }
    }

    final CallStateListener2 listener;
}
