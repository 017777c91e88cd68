/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps whatever
 * handler it replaces. On a crash it appends a timestamp, the thread name and the stack trace to
 * the log file, then passes the same exception to the kept handler.
 */
package com.telledex.punchback.crashreport;

import android.app.Activity;
import android.content.Context;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes uncaught exceptions to debuglog.txt in the app's external files folder (the file
 * DeviceUtil.clearDebugLog empties), then hands them on to the handler that was set before.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static void install(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Wrapping an existing reporter would log each crash twice, so a reporter already in place
        // is kept.
        if (current instanceof CrashReporter) {
            return;
        }
        // The application context lives as long as the process, so the handler does not hold on to
        // the activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(activity.getApplicationContext(), current));
    }

    /**
     * init and register are aliases for install.
     */
    public static void init(Activity activity) {
        install(activity);
    }

    public static void register(Activity activity) {
        install(activity);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Append mode keeps entries from earlier crashes in the file.
            PrintWriter out = new PrintWriter(new FileWriter(context.getExternalFilesDir((String) null) + "/debuglog.txt", true));
            out.println(new Date() + " " + thread.getName());
            ex.printStackTrace(out);
            out.close();
        } catch (Exception e) {
        }
        // previous is null when no default handler was set before install.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
