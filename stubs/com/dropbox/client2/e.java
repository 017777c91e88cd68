/*
 * Stand-in for the cloud storage SDK (com.dropbox.client2, names as the app calls them); the real
 * SDK cannot be had here. The "remote" side is a local folder (LocalStore), so nothing goes over
 * the network.
 */
package com.dropbox.client2;

import java.util.List;

/** Metadata of a file or folder. */
public class e {
    /** Size in bytes. */
    public long a;
    /** Is a folder. */
    public boolean d;
    /** Path, starting with "/". */
    public String f;
    /** Contents of a listed folder, otherwise null. */
    public List<e> m;
}
