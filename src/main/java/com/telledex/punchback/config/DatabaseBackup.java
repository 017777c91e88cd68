package com.telledex.punchback.config;

import android.content.Context;

import com.telledex.punchback.contacts.FileHelper;
import com.telledex.punchback.main.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's database folder, and the restore of a database file from its backup copy in the
 * app's storage folder ("/com.telledex.punchback/" on external storage).
 */
public class DatabaseBackup {
    public static String DATABASE_DIR = App.getInstance().getDatabasePath("CallBlocker").getParent() + "/";

    public DatabaseBackup(Context context) {
    }

    /** Copies the backup of the named database over the live file; false when there is none or the copy fails. */
    public static boolean restoreDatabase(String dbName) {
        File backup = FileHelper.getStorageFile("/com.telledex.punchback/", dbName);
        if (backup == null || !backup.isFile()) {
            return false;
        }
        File target = new File(DATABASE_DIR, dbName);
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(backup);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
