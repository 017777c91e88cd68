package com.telledex.punchback.blockingops;

import android.content.Context;

import com.telledex.punchback.instruction.InstructionImageManager;

/**
 * Loads instruction images for indices 1 through 5, in order, on its own thread instead of the
 * caller's.
 */
final class ImageLoadThread extends Thread {
    final PunchBackSetup setup;

    ImageLoadThread(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void run() {
        // Locks only this thread object, so other threads are not serialized against this one.
        synchronized (this) {
            int failed = 0;
            for (int i = 1; i < 6; i++) failed += InstructionImageManager.loadImages(setup, i);
            // The pictures count as fetched only once every set has come; until then each start
            // tries again.
            if (failed == 0) {
                setup.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit()
                        .putBoolean("instruction_image_downloaded", true).apply();
            }

        }
    }
}
