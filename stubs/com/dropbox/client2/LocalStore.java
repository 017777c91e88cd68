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
     * total. A failed read gives DropboxIOException; a failed write or an abort gives
     * DropboxPartialFileException.
     */
    static long copy(InputStream in, OutputStream out, long limit, ProgressListener listener,
            DropboxAPI.UploadRequest request)
            throws com.dropbox.client2.exception.DropboxException {
        byte[] buf = new byte[8192];
        long total = 0;
        while (limit < 0 || total < limit) {
            if (request != null && request.aborted) {
                throw new com.dropbox.client2.exception.DropboxPartialFileException(total);
            }
            int want = limit < 0 ? buf.length : (int) Math.min(buf.length, limit - total);
            int n;
            try {
                n = in.read(buf, 0, want);
            } catch (IOException e) {
                throw new com.dropbox.client2.exception.DropboxIOException(e);
            }
            if (n < 0) {
                break;
            }
            try {
                out.write(buf, 0, n);
            } catch (IOException e) {
                throw new com.dropbox.client2.exception.DropboxPartialFileException(total);
            }
            total += n;
            if (listener != null) {
                listener.onProgress(total);
            }
        }
        return total;
    }
}
