/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The API object of a session. */
public class a_2 {
    private final com.dropbox.client2.android.a_2 session;

    public a_2(com.dropbox.client2.android.a_2 session) {
        this.session = session;
    }

    public com.dropbox.client2.android.a_2 a() {
        return session;
    }

    /** Metadata of path; a folder comes with its contents. */
    public e a(String path) throws com.dropbox.client2.a.a_2 {
        checkLinked();
        File file = LocalStore.file(path);
        if (!file.exists()) {
            throw new com.dropbox.client2.a.h(404, "Path not found: " + path);
        }
        e entry = entry(path, file);
        if (entry.d) {
            entry.m = new ArrayList<e>();
            String[] names = file.list();
            Arrays.sort(names);
            String prefix = path.endsWith("/") ? path : path + "/";
            for (String name : names) {
                if (!name.endsWith(".part")) {
                    entry.m.add(entry(prefix + name, new File(file, name)));
                }
            }
        }
        return entry;
    }

    /** Downloads the file at path into out. */
    public void a(String path, OutputStream out, h listener) throws com.dropbox.client2.a.a_2 {
        checkLinked();
        File file = LocalStore.file(path);
        if (!file.isFile()) {
            throw new com.dropbox.client2.a.h(404, "File not found: " + path);
        }
        try (InputStream in = new FileInputStream(file)) {
            LocalStore.copy(in, out, -1, listener, null);
        } catch (IOException e) {
            throw new com.dropbox.client2.a.c_2(e);
        }
    }

    /** An upload of length bytes from in to path, run by the request's b(). */
    public g a(String path, InputStream in, long length, h listener) throws com.dropbox.client2.a.a_2 {
        checkLinked();
        return new g(LocalStore.file(path), in, length, listener);
    }

    private void checkLinked() throws com.dropbox.client2.a.j {
        if (!session.g()) {
            throw new com.dropbox.client2.a.j();
        }
    }

    private static e entry(String path, File file) {
        e entry = new e();
        entry.f = path;
        entry.d = file.isDirectory();
        entry.a = entry.d ? 0 : file.length();
        return entry;
    }
}
