package com.telledex.punchback.mms;

import android.content.BroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * The test host keeps its own abort flag for ordered broadcasts and ignores clearAbortBroadcast;
 * this lets a receiver that aborts first and then clears pass the broadcast on, as a device does.
 */
@Implements(BroadcastReceiver.class)
public class ClearingBroadcastReceiver extends ShadowBroadcastReceiver {
    @Implementation
    protected void clearAbortBroadcast() {
        AtomicBoolean abort = ReflectionHelpers.getField(this, "abort");
        if (abort != null) {
            abort.set(false);
        }
    }
}
