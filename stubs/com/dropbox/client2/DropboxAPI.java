/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The API object of a session. */
public class DropboxAPI {
    private final com.dropbox.client2.android.AndroidAuthSession session;

    public DropboxAPI(com.dropbox.client2.android.AndroidAuthSession session) {
        this.session = session;
    }

    public com.dropbox.client2.android.AndroidAuthSession getSession() {
        return session;
    }

    /** Metadata of path; a folder comes with its contents. */
    public Entry metadata(String path) throws com.dropbox.client2.exception.DropboxException {
        checkLinked();
        File file = LocalStore.file(path);
        if (!file.exists()) {
            throw new com.dropbox.client2.exception.DropboxServerException(404,
                    "Path not found: " + path);
        }
        Entry entry = entry(path, file);
        if (entry.isDir) {
            entry.contents = new ArrayList<Entry>();
            String[] names = file.list();
            Arrays.sort(names);
            String prefix = path.endsWith("/") ? path : path + "/";
            for (String name : names) {
                if (!name.endsWith(".part")) {
                    entry.contents.add(entry(prefix + name, new File(file, name)));
                }
            }
        }
        return entry;
    }

    /** Downloads the file at path into out. */
    public void getFile(String path, OutputStream out, ProgressListener listener)
            throws com.dropbox.client2.exception.DropboxException {
        checkLinked();
        File file = LocalStore.file(path);
        if (!file.isFile()) {
            throw new com.dropbox.client2.exception.DropboxServerException(404,
                    "File not found: " + path);
        }
        try (InputStream in = new FileInputStream(file)) {
            LocalStore.copy(in, out, -1, listener, null);
        } catch (IOException e) {
            throw new com.dropbox.client2.exception.DropboxIOException(e);
        }
    }

    /** An upload of length bytes from in to path, run by the request's upload(). */
    public UploadRequest putFileOverwriteRequest(String path, InputStream in, long length,
            ProgressListener listener)
            throws com.dropbox.client2.exception.DropboxException {
        checkLinked();
        return new UploadRequest(LocalStore.file(path), in, length, listener);
    }

    private void checkLinked() throws com.dropbox.client2.exception.DropboxUnlinkedException {
        if (!session.isLinked()) {
            throw new com.dropbox.client2.exception.DropboxUnlinkedException();
        }
    }

    private static Entry entry(String path, File file) {
        Entry entry = new Entry();
        entry.path = path;
        entry.isDir = file.isDirectory();
        entry.bytes = entry.isDir ? 0 : file.length();
        return entry;
    }

    /** Metadata of a file or folder. */
    public static class Entry {
        /** Size in bytes. */
        public long bytes;
        /** Is a folder. */
        public boolean isDir;
        /** Path, starting with "/". */
        public String path;
        /** Contents of a listed folder, otherwise null. */
        public List<Entry> contents;
    }

    /** An upload request: upload() runs it, abort() aborts it. */
    public static class UploadRequest {
        private final File target;
        private final InputStream in;
        private final long length;
        private final ProgressListener listener;
        volatile boolean aborted;

        UploadRequest(File target, InputStream in, long length, ProgressListener listener) {
            this.target = target;
            this.in = in;
            this.length = length;
            this.listener = listener;
        }

        /** Aborts the upload. */
        public void abort() {
            aborted = true;
        }

        /** Runs the upload; the remote file is replaced only when every byte has arrived. */
        public void upload() throws com.dropbox.client2.exception.DropboxException {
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
                throw new com.dropbox.client2.exception.DropboxIOException(e);
            } finally {
                if (!done) {
                    part.delete();
                }
            }
        }
    }
}
