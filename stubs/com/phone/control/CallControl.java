/*
 * Stand-in for the call-control library, which cannot be had here. It ends the current call
 * through the platform's own call API (TelecomManager.endCall, which needs ANSWER_PHONE_CALLS).
 */
package com.phone.control;

import android.content.Context;
import android.telecom.TelecomManager;

import com.telledex.punchback.main.App;

public final class CallControl {
    private CallControl() {
    }

    /** Ends the current call; true when one was ended. */
    public static boolean endCall() {
        TelecomManager telecom = (TelecomManager) App.getInstance()
                .getSystemService(Context.TELECOM_SERVICE);
        return telecom != null && telecom.endCall();
    }

    /** The same for old platform versions; the platform call API serves both. */
    public static boolean endCallLegacy() {
        return endCall();
    }
}
