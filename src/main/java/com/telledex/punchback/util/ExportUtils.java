package com.telledex.punchback.util;

import com.telledex.punchback.contacts.FileHelper;

import java.io.BufferedWriter;
import java.io.File;

public final class ExportUtils {
    /** The file a conversation is exported to, in the app's storage folder; null when there is no storage. */
    public static File createExportFile() {
        return FileHelper.getStorageFile("/com.telledex.punchback/", "Conversation.txt");
    }

    public static boolean appendLine(String line, File file, BufferedWriter writer) {
        return FileHelper.writeLine(line, file, writer);
    }
}
