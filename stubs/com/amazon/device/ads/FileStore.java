/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

import java.io.File;

/** A file the SDK keeps data in. */
class FileStore {
    File file;

    FileStore() {
    }

    void setFile(File directory, String key) {
        file = new File(directory, key);
    }

    void setFile(String key) {
        file = new File(key);
    }
}
