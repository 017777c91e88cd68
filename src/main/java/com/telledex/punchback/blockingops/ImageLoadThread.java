package com.telledex.punchback.blockingops;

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
            for (int i = 1; i < 6; i++) InstructionImageManager.loadImages(setup, i);

        }
    }
}
