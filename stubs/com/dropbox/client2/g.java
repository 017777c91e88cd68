/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** An upload request: b() runs it, a() aborts it. */
public class g {
    private final File target;
    private final InputStream in;
    private final long length;
    private final h listener;
    volatile boolean aborted;

    g(File target, InputStream in, long length, h listener) {
        this.target = target;
        this.in = in;
        this.length = length;
        this.listener = listener;
    }

    /** Aborts the upload. */
    public void a() {
        aborted = true;
    }

    /** Runs the upload; the remote file is replaced only when every byte has arrived. */
    public void b() throws com.dropbox.client2.a.a_2 {
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        boolean done = false;
        try {
            try (FileOutputStream out = new FileOutputStream(part)) {
                LocalStore.copy(in, out, length, listener, this);
            }
            if (!part.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            done = true;
        } catch (IOException e) {
            throw new com.dropbox.client2.a.c_2(e);
        } finally {
            if (!done) {
                part.delete();
            }
        }
    }
}
