/*
 * Thread that downloads the list's selected ringtone into the given file through
 * RingtoneList.downloadRingtone.
 */
package com.telledex.punchback.blockingops;

import java.io.File;

final class RingtoneDownloader extends Thread {
    final RingtoneList list;
    private final File file;

    RingtoneDownloader(RingtoneList ringtonelist, File target) {
        list = ringtonelist;
        file = target;
    }

    @Override
    public final void run() {
        synchronized (this) {
            // selectedRingtone is read when the thread runs, not when it was built.
            RingtoneList.downloadRingtone(list, file, list.selectedRingtone);
        }
    }
}
