/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2;

import com.telledex.punchback.main.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The folder that plays the remote side: "dropbox" in the app's files dir. */
final class LocalStore {
    private LocalStore() {
    }

    static File root() {
        File root = new File(App.getInstance().getFilesDir(), "dropbox");
        root.mkdirs();
        return root;
    }

    static File file(String path) {
        String rel = path;
        while (rel.startsWith("/")) {
            rel = rel.substring(1);
        }
        return rel.isEmpty() ? root() : new File(root(), rel);
    }

    /**
     * Copies in to out, at most limit bytes (all when negative), telling the listener the running
     * total. A failed read gives c_2; a failed write or an abort gives f.
     */
    static long copy(InputStream in, OutputStream out, long limit, h listener, g request)
            throws com.dropbox.client2.a.a_2 {
        byte[] buf = new byte[8192];
        long total = 0;
        while (limit < 0 || total < limit) {
            if (request != null && request.aborted) {
                throw new com.dropbox.client2.a.f(total);
            }
            int want = limit < 0 ? buf.length : (int) Math.min(buf.length, limit - total);
            int n;
            try {
                n = in.read(buf, 0, want);
            } catch (IOException e) {
                throw new com.dropbox.client2.a.c_2(e);
            }
            if (n < 0) {
                break;
            }
            try {
                out.write(buf, 0, n);
            } catch (IOException e) {
                throw new com.dropbox.client2.a.f(total);
            }
            total += n;
            if (listener != null) {
                listener.a(total);
            }
        }
        return total;
    }
}
