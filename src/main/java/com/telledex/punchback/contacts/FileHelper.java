/*
 * Resolves files on external storage or in the app's database directory and writes text through a
 * writer the caller owns. Failures are recorded in the static lastError message shared by all
 * methods; writeLine clears it on entry, while the two storage lookups only set it, so an older
 * message can remain after a later success. The storage lookups create their folder if missing and
 * return null whenever it cannot be made writable.
 */
package com.telledex.punchback.contacts;

import android.os.Environment;

import com.telledex.punchback.config.DatabaseBackup;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileHelper {
    private static final String LOG_TAG = FileHelper.class.getSimpleName();
    private static String lastError;

    public static void closeQuietly(Closeable closeable) {
        if(closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ex) {
        }
    }

    /**
     * Guards only on a non-null logFile; the text goes to writeBuf with a newline and is neither
     * flushed nor closed here, so the caller must close the writer to persist it. Returns false on
     * an I/O failure.
     */
    public static boolean writeLine(String str, File logFile, BufferedWriter writeBuf) {
        boolean written = false;
        lastError = null;

        if(logFile != null) {
            try {
                writeBuf.write(str + "\n");
                written = true;
            } catch (IOException ex) {
                lastError = "Fail to write file.";
                String title = LOG_TAG;
                String msg = "Log(): " + ex.toString();
            }
        }

        return written;
    }

    /**
     * Uses a dot-prefixed .privatesms folder at the storage root; unlike getStorageFile it does
     * not check whether media is mounted.
     */
    public static File getPrivateSmsFile() {
        File folder = null;
        File result = null;

        folder = Environment.getExternalStorageDirectory();
        if(folder == null) {
            lastError = "No SD card detected.";
        } else {
            folder = new File(folder, ".privatesms");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            if(folder.isDirectory() && folder.exists()) {
                if(folder.canWrite()) {
                    result = new File(folder, "privatesms.txt");
                } else {
                    lastError = "Directory is read-only.";
                }
            } else {
                lastError = "Canot create director. ";
            }
        }

        return result;
    }

    public static File getStorageFile(String folderName, String fileName) {
        File folder = null;
        File result = null;

        String eStorageState = Environment.getExternalStorageState();

        // When storage is not mounted the result is null and lastError is left untouched.
        if (Environment.MEDIA_MOUNTED.equals(eStorageState)) {
            folder = Environment.getExternalStorageDirectory();
            if (folder == null) {
                lastError = "No SD card detected.";
            } else {
                folder = new File(folder, folderName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                if (folder.isDirectory() && folder.exists()) {
                    if (folder.canWrite()) {
                        result = new File(folder, fileName);
                    } else {
                        lastError = "Directory is read-only.";
                    }
                } else {
                    lastError = "Canot create director. ";
                }
            }
        }

        return result;
    }

    /**
     * Only builds the path; neither the file nor its directory is created.
     */
    public static File getAppFile(String fileName) {
        return new File(DatabaseBackup.DATABASE_DIR, fileName);
    }
}
