/*
 * Static helpers for device and environment queries: picking a localized asset folder, checking
 * content-provider authorities, reading the platform SDK level by reflection, detecting whether
 * PunchBackService is running, testing connectivity, and writing diagnostic text files. Two
 * results are kept in static fields across calls: the asset path is cached per locale language,
 * and the provider authority set is built once. Both export methods collect their text in memory
 * and write it with one FileHelper.writeLine call, returning the file or null on any failure.
 * getSdkVersion gets its value through the private reflection readers.
 */
package com.telledex.punchback.contacts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.telledex.punchback.blockingops.PunchBackService;
import com.telledex.punchback.main.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DeviceUtil {
    private static final String LOG_TAG = DeviceUtil.class.getSimpleName();
    /**
     * Authorities of every content provider seen on the first isKnownProvider call; null until
     * then and never rebuilt afterwards, even if it ended up empty.
     */
    private static HashSet authorities = null;
    /**
     * Cache for getAssetBasePath: the asset URL prefix together with the locale language it was
     * computed for.
     */
    private static String assetBasePath;
    private static String cachedLanguage;
    private static String comPrefix = "com.";
    private static String androidPrefix = "android.";
    private static String marketAppName = "BlackMarketApp";

    public DeviceUtil() {
    }

    public static String getAssetBasePath(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        String language = cfg.locale.getLanguage();
        // Recomputes only when nothing is cached or the language changed, e.g. switching from en
        // to ja replaces the path; any language other than ja, such as fr, maps to the en folder.
        if(assetBasePath == null || cachedLanguage == null || !language.equals(cachedLanguage)) {
            if(language.equalsIgnoreCase("ja")) {
                assetBasePath = "file:///android_asset/ja/";
            } else {
                assetBasePath = "file:///android_asset/en/";
            }

            cachedLanguage = language;
        }

        return assetBasePath;
    }

    public static boolean isKnownProvider(Context context, Uri uri) {
        boolean result;
        // Built lazily from all providers the package manager reports, skipping null or blank
        // authorities, and kept for the life of the process.
        if(authorities == null) {
            authorities = new HashSet(32);
            PackageManager pm = context.getPackageManager();
            List providers = pm.queryContentProviders((String)null, 0, 0);
            if(providers != null) {
                Iterator iterator = providers.iterator();

                while(iterator.hasNext()) {
                    ProviderInfo authority = (ProviderInfo)iterator.next();
                    if(authority.authority != null && authority.authority.length() > 0) {
                        authorities.add(authority.authority);
                    }
                }
            }
        }

        // An empty set means no authority can match, so the answer is false without reading the
        // URI.
        if(authorities.size() > 0) {
            String authority1 = uri.getAuthority();
            result = authorities.contains(authority1);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns the version value held by the App instance, not the platform level that
     * getSdkVersion reads.
     */
    public static final int getAppVersion() {
        return App.getInstance().getSdkVersion();
    }

    /**
     * Prefers the integer SDK_INT field; both failure sentinels from readStaticInt are
     * non-positive, which triggers the fallback that parses the older SDK string field, and a
     * string that is not a number leaves the result at 0.
     */
    public static final int getSdkVersion() {
        int sdkVersion = readStaticInt(Build.VERSION.class, "SDK_INT");
        if(sdkVersion <= 0) {
            sdkVersion = 0;

            try {
                sdkVersion = Integer.parseInt(readStaticString(Build.VERSION.class, "SDK"));
            } catch (NumberFormatException e) {
                ;
            }
        }

        return sdkVersion;
    }

    /**
     * Reads a public static int field by name; returns Integer.MIN_VALUE when the field does not
     * exist and Integer.MIN_VALUE + 1 on any other failure, such as an access or cast error.
     */
    private static int readStaticInt(Class containingClass, String field) {
        int result = -2147483648;

        try {
            Field f = containingClass.getField(field);
            result = ((Integer)f.get((Object)null)).intValue();
        } catch (NoSuchFieldException e) {
            ;
        } catch (Exception e) {
            result = -2147483647;
        }

        return result;
    }

    /**
     * Same pattern for a String field: "(unavailable)" when absent, "(error)" on other failures;
     * either marker fails integer parsing in getSdkVersion.
     */
    private static String readStaticString(Class containingClass, String field) {
        String result = "(unavailable)";

        try {
            Field f = containingClass.getField(field);
            result = (String)f.get((Object)null);
        } catch (NoSuchFieldException e) {
            ;
        } catch (Exception e) {
            result = "(error)";
        }

        return result;
    }

    /**
     * Asks for up to Integer.MAX_VALUE running services and returns true at the first whose
     * component class name equals PunchBackService's fully qualified name.
     */
    public static boolean isPunchBackServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator iterator = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();

        android.app.ActivityManager.RunningServiceInfo service;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            service = (android.app.ActivityManager.RunningServiceInfo)iterator.next();
        } while(!PunchBackService.class.getName().equals(service.service.getClassName()));

        return true;
    }

    /**
     * Lists each installed package that requests a permission whose name contains RECEIVE_SMS or
     * RECEIVE_MMS, writing a separator, package name, label and its receiver class names into
     * Apps.txt in the external storage folder.
     */
    public static File exportSmsReceiverApps(Context context) {
        PackageManager localPackageManager = context.getPackageManager();
        File file = null;
        List packageList = localPackageManager.getInstalledPackages(4226);
        // May be null when storage is unavailable; the FileWriter constructor then throws, and the
        // catch makes the method return null.
        file = FileHelper.getStorageFile("/com.telledex.punchback/", "Apps.txt");
        String content = "";
        boolean flag = false;
        Iterator fw = packageList.iterator();

        while (fw.hasNext()) {
            PackageInfo it = (PackageInfo) fw.next();
            // Reset per package so a match in one package does not carry over to the next;
            // packages requesting no permissions are skipped.
            flag = false;
            String[] e = it.requestedPermissions;
            if (e == null) {
                continue;
            }
            for(int out = 0; out < e.length; ++out) {
                if (e[out].contains("RECEIVE_SMS")) {
                    flag = true;
                    break;
                }

                if (e[out].contains("RECEIVE_MMS")) {
                    flag = true;
                    break;
                }
            }

            if (flag) {
                String ex = content + "--------\n";
                ex = ex + "Package name : " + it.packageName + "\n";
                ex = ex + "App name : " + it.applicationInfo.loadLabel(localPackageManager) + "\n";
                content = ex;
            }

            // Receivers are listed only for matching packages, directly below that package's name
            // and label.
            if(flag && it.receivers != null) {
                ActivityInfo[] info = it.receivers;

                for(int i = 0; i < info.length; ++i) {
                    ActivityInfo activityInfo = info[i];
                    content += "Receiver name : " + activityInfo.name + "\n";
                }
            }
        }

        FileWriter fw1 = null;

        BufferedWriter out1;
        try {
            fw1 = new FileWriter(file);
            out1 = new BufferedWriter(fw1);
            // writeLine adds a final newline; closing the buffered writer flushes the text to
            // disk.
            FileHelper.writeLine(content, file, out1);
            out1.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            file = null;
        }

        return file;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks two specific network types by number first, then falls back to the active
        // network; any of the three being connected yields true.
        NetworkInfo nwInfo = cm.getNetworkInfo(1);
        if(nwInfo != null && nwInfo.isConnected()) {
            return true;
        } else {
            nwInfo = cm.getNetworkInfo(0);
            if(nwInfo != null && nwInfo.isConnected()) {
                return true;
            } else {
                nwInfo = cm.getActiveNetworkInfo();
                return nwInfo != null && nwInfo.isConnected();
            }
        }
    }

    /**
     * Dumps every entry of the blocker_preference store as key:value lines into prefs.txt in the
     * app's external files directory; returns null if writing fails.
     */
    public static File exportPreferences(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("blocker_preference", 4);
        Map items = prefs.getAll();
        File file = new File(c.getExternalFilesDir((String)null), "prefs.txt");
        FileWriter fw = null;

        BufferedWriter out;
        try {
            fw = new FileWriter(file);
            out = new BufferedWriter(fw);
            String e = "";
            Iterator iterator = items.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                e = e + (String)entry.getKey() + ":" + entry.getValue().toString() + "\n";
            }

            FileHelper.writeLine(e, file, out);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            file = null;
        }

        return file;
    }

    /**
     * Opening debuglog.txt in non-append mode truncates it to zero length; any error is ignored.
     */
    public static void clearDebugLog(Context context) {
        try {
            FileWriter e = new FileWriter(context.getExternalFilesDir((String)null) + "/debuglog.txt", false);
            e.write("");
            e.flush();
            e.close();
        } catch (Exception ex) {
            ;
        }

    }

    /**
     * Returns the package name of the first installed application containing the searched
     * substring, in the order the package manager lists them, or an empty string when none
     * matches.
     */
    public static String findCleanMasterPackage(PackageManager packageManager) {
        List packages = packageManager.getInstalledApplications(128);

        for(int i = 0; i < packages.size(); ++i) {
            ApplicationInfo packageInfo = (ApplicationInfo)packages.get(i);
            if(packageInfo.packageName.contains("cleanmaster")) {
                String packageNamespace = packageInfo.packageName;
                return packageNamespace;
            }
        }

        return "";
    }
}
